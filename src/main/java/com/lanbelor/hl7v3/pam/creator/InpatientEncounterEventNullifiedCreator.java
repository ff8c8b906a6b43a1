package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402006UV02;

/**
 * Creates the inpatient encounter event nullified message (PRPA_IN402006UV02, trigger
 * PRPA_TE402006UV02). Its subject holds an act generic status of the encounter (ENC, EVN, status
 * nullified) without record targets; the client adds the record target of the patient.
 */
public class InpatientEncounterEventNullifiedCreator extends PatientEncounterCreator<PRPAIN402006UV02>
{
	public InpatientEncounterEventNullifiedCreator()
	{
		super(new PRPAIN402006UV02(), "PRPA_IN402006UV02", "PRPA_TE402006UV02");
		Object status = child(child(getControlActProcess(), "subject"), "actGenericStatus");
		attr(status, "classCode", "ENC");
		attr(status, "moodCode", "EVN");
		code(status, "statusCode", "nullified", null);
	}
}
