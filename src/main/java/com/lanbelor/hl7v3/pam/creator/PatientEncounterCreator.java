package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.messages.creators.MessageCreator;
import com.lanbelor.hl7v3.ws.interfaces.Message;

/**
 * Base of the patient encounter creators (PAM): the header and the control act process with the
 * trigger event code that {@link MessageCreator} builds, and one subject (SUBJ) in the control act
 * process, into which the client places its encounter event or appointment.
 */
abstract class PatientEncounterCreator<M extends Message> extends MessageCreator<M>
{
	PatientEncounterCreator(M message, String interactionId, String triggerEventCode)
	{
		super(message, interactionId, triggerEventCode);
		attr(child(getControlActProcess(), "subject"), "typeCode", "SUBJ");
	}
}
