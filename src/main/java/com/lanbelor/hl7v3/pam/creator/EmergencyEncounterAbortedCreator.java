package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN403004UV02;

/**
 * Creates the emergency encounter aborted message (PRPA_IN403004UV02, trigger
 * PRPA_TE403004UV02) with one empty subject.
 */
public class EmergencyEncounterAbortedCreator extends PatientEncounterCreator<PRPAIN403004UV02>
{
	public EmergencyEncounterAbortedCreator()
	{
		super(new PRPAIN403004UV02(), "PRPA_IN403004UV02", "PRPA_TE403004UV02");
	}
}
