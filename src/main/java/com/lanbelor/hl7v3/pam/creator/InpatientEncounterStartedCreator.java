package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402001UV02;

/**
 * Creates the inpatient encounter started message (PRPA_IN402001UV02, trigger
 * PRPA_TE402001UV02) with one empty subject.
 */
public class InpatientEncounterStartedCreator extends PatientEncounterCreator<PRPAIN402001UV02>
{
	public InpatientEncounterStartedCreator()
	{
		super(new PRPAIN402001UV02(), "PRPA_IN402001UV02", "PRPA_TE402001UV02");
	}
}
