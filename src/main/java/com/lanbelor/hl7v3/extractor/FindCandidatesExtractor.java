package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;

/**
 * Reads a find candidates query (PRPA_IN201305UV02) of a PDQ consumer.
 */
public class FindCandidatesExtractor
{
	/**
	 * The query of the message; the message must have a control act process with a query.
	 */
	public static PRPAMT201306UV02QueryByParameter extractQueryByParameter(PRPAIN201305UV02 message)
	{
		return message.getControlActProcess().getQueryByParameter().getValue();
	}
}
