/*
 * Stand-in for the maker's transaction log library (com.lanbelor.translog), which no registry
 * serves: the text of one SOAP message kept in a transaction log under a key, with its direction.
 */
package com.lanbelor.translog.soap.contents;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class STLSoapTxtContent
{
	private final String key;
	private final String text;
	private final boolean outbound;

	/**
	 * Takes the message's text now, so later changes to the message do not reach the log.
	 */
	public STLSoapTxtContent(SOAPMessage message, String key, boolean outbound) throws SOAPException, IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.writeTo(out);
		this.text = out.toString(StandardCharsets.UTF_8);
		this.key = key;
		this.outbound = outbound;
	}

	public String getKey()
	{
		return key;
	}

	public String getText()
	{
		return text;
	}

	public boolean isOutbound()
	{
		return outbound;
	}
}
