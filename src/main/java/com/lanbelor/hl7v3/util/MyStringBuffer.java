package com.lanbelor.hl7v3.util;

/**
 * A growing text, safe to append to from several threads, used for the consolidated log of a
 * client.
 */
public class MyStringBuffer
{
	private final StringBuffer buffer = new StringBuffer();

	public void append(String text)
	{
		buffer.append(text);
	}

	/**
	 * Appends the text and then a line separator.
	 */
	public void appendLineAndNewLine(String text)
	{
		buffer.append(text).append(System.lineSeparator());
	}

	@Override
	public String toString()
	{
		return buffer.toString();
	}
}
