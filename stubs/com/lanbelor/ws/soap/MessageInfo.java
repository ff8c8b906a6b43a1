/*
 * Stand-in for the maker's SOAP client library (com.lanbelor.ws.soap), which no registry serves:
 * what one SOAP exchange looked like, as the audit creators read it.
 */
package com.lanbelor.ws.soap;

public class MessageInfo
{
	private String to;
	private String replyTo;
	private String messageID;
	private String remoteHost;
	private String remoteIP;
	private String assertionAuditUser;

	/** WS-Addressing To of the request (the endpoint called). */
	public String getTo()
	{
		return to;
	}

	public void setTo(String to)
	{
		this.to = to;
	}

	/** WS-Addressing ReplyTo address of the request. */
	public String getReplyTo()
	{
		return replyTo;
	}

	public void setReplyTo(String replyTo)
	{
		this.replyTo = replyTo;
	}

	/** WS-Addressing MessageID of the request. */
	public String getMessageID()
	{
		return messageID;
	}

	public void setMessageID(String messageID)
	{
		this.messageID = messageID;
	}

	public String getRemoteHost()
	{
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost)
	{
		this.remoteHost = remoteHost;
	}

	public String getRemoteIP()
	{
		return remoteIP;
	}

	public void setRemoteIP(String remoteIP)
	{
		this.remoteIP = remoteIP;
	}

	/** The user named by the SAML assertion of the request, if there was one. */
	public String getAssertionAuditUser()
	{
		return assertionAuditUser;
	}

	public void setAssertionAuditUser(String assertionAuditUser)
	{
		this.assertionAuditUser = assertionAuditUser;
	}
}
