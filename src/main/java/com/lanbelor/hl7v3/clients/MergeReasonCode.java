package com.lanbelor.hl7v3.clients;

/**
 * Form of a duplicates resolved feed. Every form but STANDARD is sent by its name as reason code of
 * the control act process.
 */
public enum MergeReasonCode
{
	/** merge the duplicates into the surviving patient (no reason code) */
	STANDARD,
	/** link the ids as ids of one patient (cross patient ids) */
	XPID,
	/** undeclare the patients as different */
	UNDEC_DIFF,
	/** undeclare the patients as duplicates */
	UNDEC_DUP,
	/** change the duplicate status of the patients */
	CHANGE_DUP_STATUS
}
