package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;

/**
 * Creates the feed PRPA_IN201302UV02 (Patient Registry Record Revised: the changed data of
 * a patient). The message has its first subject with the
 * registration event and its subject1, in which the caller sets the patient.
 */
public class RecordRevisedCreator extends MessageCreator<PRPAIN201302UV02>
{
	public RecordRevisedCreator()
	{
		super(new PRPAIN201302UV02(), "PRPA_IN201302UV02", "PRPA_TE201302UV02");
		getRegistrationEvent();
	}
}
