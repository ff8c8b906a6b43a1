package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;

/**
 * Reads a cross gateway patient discovery (PRPA_IN201305UV02 sent to a responding gateway).
 */
public class CrossGatewayPatientDiscoveryExtractor
{
	public static PRPAMT201306UV02QueryByParameter extractQueryByParameter(PRPAIN201305UV02 message)
	{
		return message.getControlActProcess().getQueryByParameter().getValue();
	}

	/**
	 * The first ID of the organization the sender device acts for; its root is the home community
	 * ID of the initiating gateway.
	 */
	public static II extractSenderOrganizationID(PRPAIN201305UV02 message)
	{
		return message.getSender().getDevice().getAsAgent().getValue().getRepresentedOrganization().getValue().getId().get(0);
	}
}
