package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201305UV02Patient;

/**
 * Reads a record nullified feed (PRPA_IN201303UV02).
 */
public class RecordNullifiedExtractor
{
	/**
	 * The patient of the first subject.
	 */
	public static PRPAMT201305UV02Patient extractPatient(PRPAIN201303UV02 message)
	{
		return message.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient();
	}
}
