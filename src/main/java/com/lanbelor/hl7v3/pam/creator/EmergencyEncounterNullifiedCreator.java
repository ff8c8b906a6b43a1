package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN403006UV02;

/**
 * Creates the emergency encounter nullified message (PRPA_IN403006UV02, trigger
 * PRPA_TE403006UV02) with one empty subject.
 */
public class EmergencyEncounterNullifiedCreator extends PatientEncounterCreator<PRPAIN403006UV02>
{
	public EmergencyEncounterNullifiedCreator()
	{
		super(new PRPAIN403006UV02(), "PRPA_IN403006UV02", "PRPA_TE403006UV02");
	}
}
