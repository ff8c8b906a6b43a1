package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MFMIMT700711UV01Custodian;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02MFMIMT700711UV01Subject1;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;

/**
 * Reads a cross gateway patient discovery (PRPA_IN201305UV02 sent to a responding gateway) and the
 * subjects of its response (PRPA_IN201306UV02).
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

	/**
	 * The patient of a subject of the response; null when the subject has none.
	 */
	public static PRPAMT201310UV02Patient extractPatient(PRPAIN201306UV02MFMIMT700711UV01Subject1 subject)
	{
		if (subject.getRegistrationEvent() == null || subject.getRegistrationEvent().getSubject1() == null)
			return null;
		return subject.getRegistrationEvent().getSubject1().getPatient();
	}

	/**
	 * The home community ID of the gateway that holds the patient of a subject of the response: the
	 * root of the first ID of the assigned entity that is custodian of the subject's registration
	 * event; null when missing.
	 */
	public static String extractHomeCommunityID(PRPAIN201306UV02MFMIMT700711UV01Subject1 subject)
	{
		MFMIMT700711UV01Custodian custodian = subject.getRegistrationEvent() == null ? null : subject.getRegistrationEvent().getCustodian();
		if (custodian == null || custodian.getAssignedEntity() == null || custodian.getAssignedEntity().getId().isEmpty())
			return null;
		return custodian.getAssignedEntity().getId().get(0).getRoot();
	}
}
