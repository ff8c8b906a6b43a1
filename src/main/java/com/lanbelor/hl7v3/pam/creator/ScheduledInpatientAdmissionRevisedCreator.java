package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN412002UV02;

/**
 * Creates the scheduled inpatient admission revised message (PRPA_IN412002UV02, trigger
 * PRPA_TE412002UV02) with one empty subject.
 */
public class ScheduledInpatientAdmissionRevisedCreator extends PatientEncounterCreator<PRPAIN412002UV02>
{
	public ScheduledInpatientAdmissionRevisedCreator()
	{
		super(new PRPAIN412002UV02(), "PRPA_IN412002UV02", "PRPA_TE412002UV02");
	}
}
