package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402003UV02;

/**
 * Creates the inpatient encounter completed message (PRPA_IN402003UV02, trigger
 * PRPA_TE402003UV02) with one empty subject.
 */
public class InpatientEncounterCompletedCreator extends PatientEncounterCreator<PRPAIN402003UV02>
{
	public InpatientEncounterCompletedCreator()
	{
		super(new PRPAIN402003UV02(), "PRPA_IN402003UV02", "PRPA_TE402003UV02");
	}
}
