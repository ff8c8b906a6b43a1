package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02MFMIMT700711UV01RegistrationEvent;

import java.util.List;

/**
 * Reads a PIX query response (PRPA_IN201310UV02).
 */
public class GetIdentifiersResponseExtractor
{
	/**
	 * The IDs of the patient found; null when the response holds no patient.
	 */
	public static List<II> extractPatientIDs(PRPAIN201310UV02 response)
	{
		if (response.getControlActProcess() == null || response.getControlActProcess().getSubject().isEmpty())
			return null;
		PRPAIN201310UV02MFMIMT700711UV01RegistrationEvent event = response.getControlActProcess().getSubject().get(0).getRegistrationEvent();
		if (event == null || event.getSubject1() == null || event.getSubject1().getPatient() == null)
			return null;
		return event.getSubject1().getPatient().getId();
	}
}
