package com.lanbelor.hl7v3.exception;

/**
 * A value given for a message field cannot be used.
 */
public class InvalidFieldException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidFieldException(String message)
	{
		super(message);
	}
}
