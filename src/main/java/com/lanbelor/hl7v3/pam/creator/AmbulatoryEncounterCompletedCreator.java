package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN401003UV02;

/**
 * Creates the ambulatory encounter completed message (PRPA_IN401003UV02, trigger
 * PRPA_TE401003UV02) with one empty subject.
 */
public class AmbulatoryEncounterCompletedCreator extends PatientEncounterCreator<PRPAIN401003UV02>
{
	public AmbulatoryEncounterCompletedCreator()
	{
		super(new PRPAIN401003UV02(), "PRPA_IN401003UV02", "PRPA_TE401003UV02");
	}
}
