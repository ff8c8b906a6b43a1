package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;

/**
 * Reads a record added feed (PRPA_IN201301UV02).
 */
public class RecordAddedExtractor
{
	/**
	 * The patient of the first subject.
	 */
	public static PRPAMT201301UV02Patient extractPatient(PRPAIN201301UV02 message)
	{
		return message.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient();
	}
}
