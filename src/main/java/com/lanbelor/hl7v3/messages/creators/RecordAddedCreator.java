package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;

/**
 * Creates the feed PRPA_IN201301UV02 (Patient Registry Record Added: a patient new to the
 * source). The message has its first subject with the
 * registration event and its subject1, in which the caller sets the patient.
 */
public class RecordAddedCreator extends MessageCreator<PRPAIN201301UV02>
{
	public RecordAddedCreator()
	{
		super(new PRPAIN201301UV02(), "PRPA_IN201301UV02", "PRPA_TE201301UV02");
		getRegistrationEvent();
	}
}
