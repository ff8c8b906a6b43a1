package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02Patient;

/**
 * Reads a record revised feed (PRPA_IN201302UV02).
 */
public class RecordRevisedExtractor
{
	/**
	 * The patient of the first subject.
	 */
	public static PRPAMT201302UV02Patient extractPatient(PRPAIN201302UV02 message)
	{
		return message.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient();
	}
}
