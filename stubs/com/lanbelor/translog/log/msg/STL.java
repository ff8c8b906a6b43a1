/*
 * Stand-in for the maker's transaction log library (com.lanbelor.translog), which no registry
 * serves: one transaction's log, holding the message contents of the transaction, the ids it is
 * indexed by and the ids of the patients it concerns.
 */
package com.lanbelor.translog.log.msg;

import com.lanbelor.translog.soap.contents.STLSoapTxtContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class STL
{
	private final List<STLSoapTxtContent> contents = new CopyOnWriteArrayList<STLSoapTxtContent>();
	private final List<String> indexIds = new CopyOnWriteArrayList<String>();
	private final List<String> patIds = new CopyOnWriteArrayList<String>();

	/** Adds a message content (request or response, as the content says). */
	public void addRequestContent(STLSoapTxtContent content)
	{
		contents.add(content);
	}

	/** Adds an id the transaction can be found by; an id already held is not added again. */
	public void addIndexIDs(String id)
	{
		if (!indexIds.contains(id))
			indexIds.add(id);
	}

	/** Adds the id of a patient of the transaction; an id already held is not added again. */
	public void addPatID(String id)
	{
		if (!patIds.contains(id))
			patIds.add(id);
	}

	public List<STLSoapTxtContent> getContents()
	{
		return contents;
	}

	public List<String> getIndexIDs()
	{
		return indexIds;
	}

	public List<String> getPatIDs()
	{
		return patIds;
	}
}
