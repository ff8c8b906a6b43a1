package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN401004UV02;

/**
 * Creates the ambulatory encounter aborted message (PRPA_IN401004UV02, trigger
 * PRPA_TE401004UV02) with one empty subject.
 */
public class AmbulatoryEncounterAbortedCreator extends PatientEncounterCreator<PRPAIN401004UV02>
{
	public AmbulatoryEncounterAbortedCreator()
	{
		super(new PRPAIN401004UV02(), "PRPA_IN401004UV02", "PRPA_TE401004UV02");
	}
}
