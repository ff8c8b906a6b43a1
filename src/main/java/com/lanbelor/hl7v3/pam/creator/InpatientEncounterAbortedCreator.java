package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402004UV02;

/**
 * Creates the inpatient encounter aborted message (PRPA_IN402004UV02, trigger
 * PRPA_TE402004UV02) with one empty subject.
 */
public class InpatientEncounterAbortedCreator extends PatientEncounterCreator<PRPAIN402004UV02>
{
	public InpatientEncounterAbortedCreator()
	{
		super(new PRPAIN402004UV02(), "PRPA_IN402004UV02", "PRPA_TE402004UV02");
	}
}
