package com.lanbelor.hl7v3.clients;

/**
 * A request a client cannot build from its settings.
 */
public class HL7ClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HL7ClientException(String message)
	{
		super(message);
	}
}
