package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN403003UV02;

/**
 * Creates the emergency encounter completed message (PRPA_IN403003UV02, trigger
 * PRPA_TE403003UV02) with one empty subject.
 */
public class EmergencyEncounterCompletedCreator extends PatientEncounterCreator<PRPAIN403003UV02>
{
	public EmergencyEncounterCompletedCreator()
	{
		super(new PRPAIN403003UV02(), "PRPA_IN403003UV02", "PRPA_TE403003UV02");
	}
}
