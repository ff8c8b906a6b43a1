package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN403002UV02;

/**
 * Creates the emergency encounter revised message (PRPA_IN403002UV02, trigger
 * PRPA_TE403002UV02) with one empty subject.
 */
public class EmergencyEncounterRevisedCreator extends PatientEncounterCreator<PRPAIN403002UV02>
{
	public EmergencyEncounterRevisedCreator()
	{
		super(new PRPAIN403002UV02(), "PRPA_IN403002UV02", "PRPA_TE403002UV02");
	}
}
