package com.lanbelor.hl7v3.clients;

/**
 * A client cannot build or send an HL7 v3 message.
 */
public class HL7ClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HL7ClientException(String message)
	{
		super(message);
	}
}
