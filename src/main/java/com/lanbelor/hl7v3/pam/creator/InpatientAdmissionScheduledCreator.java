package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN412001UV02;

/**
 * Creates the inpatient admission scheduled message (PRPA_IN412001UV02, trigger
 * PRPA_TE412001UV02) with one empty subject.
 */
public class InpatientAdmissionScheduledCreator extends PatientEncounterCreator<PRPAIN412001UV02>
{
	public InpatientAdmissionScheduledCreator()
	{
		super(new PRPAIN412001UV02(), "PRPA_IN412001UV02", "PRPA_TE412001UV02");
	}
}
