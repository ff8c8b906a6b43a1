package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN401002UV02;

/**
 * Creates the ambulatory encounter revised message (PRPA_IN401002UV02, trigger
 * PRPA_TE401002UV02) with one empty subject.
 */
public class AmbulatoryEncounterRevisedCreator extends PatientEncounterCreator<PRPAIN401002UV02>
{
	public AmbulatoryEncounterRevisedCreator()
	{
		super(new PRPAIN401002UV02(), "PRPA_IN401002UV02", "PRPA_TE401002UV02");
	}
}
