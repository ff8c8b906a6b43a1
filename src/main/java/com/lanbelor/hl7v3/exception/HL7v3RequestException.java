package com.lanbelor.hl7v3.exception;

/**
 * An HL7 v3 request could not be completed.
 */
public class HL7v3RequestException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HL7v3RequestException(String message)
	{
		super(message);
	}
}
