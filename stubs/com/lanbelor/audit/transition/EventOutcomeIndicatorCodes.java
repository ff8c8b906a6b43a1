/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the event outcome indicator of RFC 3881 / DICOM PS3.15.
 */
package com.lanbelor.audit.transition;

/**
 * Outcome of an audited event.
 */
public enum EventOutcomeIndicatorCodes
{
	/** The event completed without error (code 0). */
	NOMINAL_SUCCESS("0");

	private final String code;

	EventOutcomeIndicatorCodes(String code)
	{
		this.code = code;
	}

	/** The EventOutcomeIndicator value of the audit message. */
	public String getCode()
	{
		return code;
	}
}
