package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN302012UV02;

/**
 * Creates the patient location change cancelled message (PRPA_IN302012UV02, trigger
 * PRPA_TE302012UV02) with one empty subject.
 */
public class PatientLocationChangedCancelledCreator extends PatientEncounterCreator<PRPAIN302012UV02>
{
	public PatientLocationChangedCancelledCreator()
	{
		super(new PRPAIN302012UV02(), "PRPA_IN302012UV02", "PRPA_TE302012UV02");
	}
}
