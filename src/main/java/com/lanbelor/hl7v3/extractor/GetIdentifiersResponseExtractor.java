package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;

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
		if (response.getControlActProcess().getSubject().isEmpty()) return null;
		return response.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient().getId();
	}
}
