/*
 * Stand-in for the maker's transaction log library (com.lanbelor.translog), which no registry
 * serves: the callback run on a SOAP message before its text is taken into a transaction log.
 */
package com.lanbelor.translog.soap;

import com.lanbelor.translog.log.msg.STL;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

public class STLSoapMsgCreatorCallBack
{
	/**
	 * A callback for a message of the given log and direction; saving the message needs neither.
	 */
	public STLSoapMsgCreatorCallBack(STL log, boolean outbound)
	{
	}

	/**
	 * Saves the pending changes of the message, so that its text and MIME headers are final when
	 * the log takes them.
	 */
	public void beforeSaveChanges(SOAPMessage message) throws SOAPException
	{
		if (message.saveRequired())
			message.saveChanges();
	}
}
