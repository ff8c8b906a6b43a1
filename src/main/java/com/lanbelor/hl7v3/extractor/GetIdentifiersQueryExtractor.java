/*
 * Gives the query parameters of a PIX query by unwrapping the JAXBElement around them.
 */
package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02QueryByParameter;

/**
 * Reads a PIX query (PRPA_IN201309UV02).
 */
public class GetIdentifiersQueryExtractor
{
	/**
	 * The message must carry a control act process with a query by parameter.
	 */
	public static PRPAMT201307UV02QueryByParameter extractQueryByParameter(PRPAIN201309UV02 message)
	{
		return message.getControlActProcess().getQueryByParameter().getValue();
	}
}
