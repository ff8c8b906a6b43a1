package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402002UV02;

/**
 * Creates the inpatient encounter revised message (PRPA_IN402002UV02, trigger
 * PRPA_TE402002UV02) with one empty subject.
 */
public class InpatientEncounterRevisedCreator extends PatientEncounterCreator<PRPAIN402002UV02>
{
	public InpatientEncounterRevisedCreator()
	{
		super(new PRPAIN402002UV02(), "PRPA_IN402002UV02", "PRPA_TE402002UV02");
	}
}
