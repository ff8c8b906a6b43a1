package com.lanbelor.hl7v3.util;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Small helpers for log output.
 */
public class CommandUtils
{
	/**
	 * The current local time in ISO 8601 form, for log lines.
	 */
	public static String currentTime()
	{
		return OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}
}
