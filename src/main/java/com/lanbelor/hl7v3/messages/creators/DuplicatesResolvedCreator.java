package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;

/**
 * Creates the duplicates resolved feed PRPA_IN201304UV02 (Patient Registry Duplicates Resolved,
 * trigger PRPA_TE201304UV02). The message has its first subject with the registration event and its
 * subject1, in which the caller sets the surviving patient; each merged id becomes a replaced
 * (obsolete) prior registration of that event.
 */
public class DuplicatesResolvedCreator extends MessageCreator<PRPAIN201304UV02>
{
	public DuplicatesResolvedCreator()
	{
		super(new PRPAIN201304UV02(), "PRPA_IN201304UV02", "PRPA_TE201304UV02");
		getRegistrationEvent();
	}

	/**
	 * Adds the id of a patient merged into the surviving one: a replacementOf (RPLC) whose prior
	 * registration (obsolete) has the patient role with the id as subject.
	 */
	public void addMegeId(II id)
	{
		Object replacementOf = create(getRegistrationEvent(), "replacementOf");
		attr(replacementOf, "typeCode", "RPLC");
		Object registration = child(replacementOf, "priorRegistration");
		attr(registration, "classCode", "REG");
		attr(registration, "moodCode", "EVN");
		code(registration, "statusCode", "obsolete", null);
		Object subject = child(registration, "subject1");
		attr(subject, "typeCode", "SBJ");
		Object role = child(subject, "priorRegisteredRole");
		attr(role, "classCode", "PAT");
		set(role, "id", id);
	}
}
