package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN302011UV02;

/**
 * Creates the patient location changed message (PRPA_IN302011UV02, trigger
 * PRPA_TE302011UV02) with one empty subject.
 */
public class PatientLocationChangedCreator extends PatientEncounterCreator<PRPAIN302011UV02>
{
	public PatientLocationChangedCreator()
	{
		super(new PRPAIN302011UV02(), "PRPA_IN302011UV02", "PRPA_TE302011UV02");
	}
}
