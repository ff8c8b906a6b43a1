package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;

/**
 * Creates the feed PRPA_IN201303UV02 (Patient Registry Record Deactivated: a patient whose
 * record is nullified). The message has its first subject with the
 * registration event and its subject1, in which the caller sets the patient.
 */
public class RecordNullifiedCreator extends MessageCreator<PRPAIN201303UV02>
{
	public RecordNullifiedCreator()
	{
		super(new PRPAIN201303UV02(), "PRPA_IN201303UV02", "PRPA_TE201303UV02");
		getRegistrationEvent();
	}
}
