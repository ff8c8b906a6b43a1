package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN401006UV02;

/**
 * Creates the ambulatory encounter nullified message (PRPA_IN401006UV02, trigger
 * PRPA_TE401006UV02) with one empty subject.
 */
public class AmbulatoryEncounterNullifiedCreator extends PatientEncounterCreator<PRPAIN401006UV02>
{
	public AmbulatoryEncounterNullifiedCreator()
	{
		super(new PRPAIN401006UV02(), "PRPA_IN401006UV02", "PRPA_TE401006UV02");
	}
}
