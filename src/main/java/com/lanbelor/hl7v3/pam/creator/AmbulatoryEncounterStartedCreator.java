package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN401001UV02;

/**
 * Creates the ambulatory encounter started message (PRPA_IN401001UV02, trigger
 * PRPA_TE401001UV02) with one empty subject.
 */
public class AmbulatoryEncounterStartedCreator extends PatientEncounterCreator<PRPAIN401001UV02>
{
	public AmbulatoryEncounterStartedCreator()
	{
		super(new PRPAIN401001UV02(), "PRPA_IN401001UV02", "PRPA_TE401001UV02");
	}
}
