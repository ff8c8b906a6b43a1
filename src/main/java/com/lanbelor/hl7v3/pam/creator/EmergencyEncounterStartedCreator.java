package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN403001UV02;

/**
 * Creates the emergency encounter started message (PRPA_IN403001UV02, trigger
 * PRPA_TE403001UV02) with one empty subject.
 */
public class EmergencyEncounterStartedCreator extends PatientEncounterCreator<PRPAIN403001UV02>
{
	public EmergencyEncounterStartedCreator()
	{
		super(new PRPAIN403001UV02(), "PRPA_IN403001UV02", "PRPA_TE403001UV02");
	}
}
