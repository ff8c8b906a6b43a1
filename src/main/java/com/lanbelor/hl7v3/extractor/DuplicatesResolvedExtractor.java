package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01ReplacementOf;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02MFMIMT700701UV01RegistrationEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a duplicates resolved (merge) feed (PRPA_IN201304UV02).
 */
public class DuplicatesResolvedExtractor
{
	/**
	 * The surviving patient.
	 */
	public static PRPAMT201303UV02Patient extractPatient(PRPAIN201304UV02 message)
	{
		return registrationEvent(message).getSubject1().getPatient();
	}

	/**
	 * The IDs of the patients merged into the surviving one (the prior registered roles of all
	 * replaced registrations), in message order.
	 */
	public static List<II> extractReplacementIDs(PRPAIN201304UV02 message)
	{
		List<II> ids = new ArrayList<II>();
		for (MFMIMT700701UV01ReplacementOf replacementOf : registrationEvent(message).getReplacementOf())
		{
			ids.addAll(replacementOf.getPriorRegistration().getSubject1().getValue().getPriorRegisteredRole().getId());
		}
		return ids;
	}

	/**
	 * The first reason code of the control act process (the form of the feed); null for a plain
	 * merge, which has none.
	 */
	public static CE extractReasonCode(PRPAIN201304UV02 message)
	{
		return message.getControlActProcess().getReasonCode().isEmpty() ? null : message.getControlActProcess().getReasonCode().get(0);
	}

	private static PRPAIN201304UV02MFMIMT700701UV01RegistrationEvent registrationEvent(PRPAIN201304UV02 message)
	{
		return message.getControlActProcess().getSubject().get(0).getRegistrationEvent();
	}
}
