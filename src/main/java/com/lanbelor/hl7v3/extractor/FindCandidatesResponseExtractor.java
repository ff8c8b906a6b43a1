package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;

/**
 * Reads a find candidates response (PRPA_IN201306UV02) of a PDQ or XCPD query.
 */
public class FindCandidatesResponseExtractor
{
	/**
	 * The query the response answers; null when it names none.
	 */
	public static PRPAMT201306UV02QueryByParameter extractQueryByParameter(PRPAIN201306UV02 response)
	{
		if (response.getControlActProcess() == null || response.getControlActProcess().getQueryByParameter() == null)
			return null;
		return response.getControlActProcess().getQueryByParameter().getValue();
	}

	/**
	 * The number of patients in the response.
	 */
	public static int countPatient(PRPAIN201306UV02 response)
	{
		return response.getControlActProcess() == null ? 0 : response.getControlActProcess().getSubject().size();
	}

	/**
	 * The patient of the subject at index.
	 */
	public static PRPAMT201310UV02Patient extractPatient(PRPAIN201306UV02 response, int index)
	{
		return response.getControlActProcess().getSubject().get(index).getRegistrationEvent().getSubject1().getPatient();
	}
}
