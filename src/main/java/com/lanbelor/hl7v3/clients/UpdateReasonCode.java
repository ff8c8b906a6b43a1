package com.lanbelor.hl7v3.clients;

/**
 * Reason of a patient feed (HL7 GenericUpdateReasonCode), sent by its name as reason code of the
 * control act process.
 */
public enum UpdateReasonCode
{
	/** the data were wrong and are corrected */
	FIXDATA,
	/** the data have changed */
	CHGDATA,
	/** the data are new */
	NEWDATA
}
