/*
 * Stand-in for a remote XCPD responding gateway (IHE ITI-55, cross gateway patient discovery): a
 * SOAP 1.2 endpoint with WS-Addressing on 127.0.0.1, port from the system property
 * standin.respondinggateway.port (default 18084), path /RespondingGateway. It answers with one
 * subject per patient of the shared PatientRegistry that matches the query's parameters (NF when
 * none, AE when it cannot evaluate the query), each with the gateway's home community ID (system
 * property standin.respondinggateway.homecommunityid) as custodian.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayPortType;

import jakarta.jws.WebService;

import java.util.List;

@WebService(endpointInterface = "com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayPortType", targetNamespace = "urn:ihe:iti:xcpd:2009",
		serviceName = "RespondingGateway_Service", portName = "RespondingGateway_Port_Soap12", wsdlLocation = "wsdl/RespondingGateway.wsdl")
public class RespondingGatewayStandIn extends StandIn implements RespondingGatewayPortType
{
	public static final String PORT_PROPERTY = "standin.respondinggateway.port";
	public static final int DEFAULT_PORT = 18084;
	public static final String PATH = "/RespondingGateway";
	public static final String HOME_COMMUNITY_PROPERTY = "standin.respondinggateway.homecommunityid";
	public static final String DEFAULT_HOME_COMMUNITY_ID = "1.3.6.1.4.1.21367.13.70.200";

	public RespondingGatewayStandIn()
	{
		super(PORT_PROPERTY, DEFAULT_PORT, PATH);
	}

	/** The home community ID of this gateway (an OID) */
	public static String getHomeCommunityID()
	{
		return System.getProperty(HOME_COMMUNITY_PROPERTY, DEFAULT_HOME_COMMUNITY_ID);
	}

	@Override
	public PRPAIN201306UV02 respondingGatewayPRPAIN201305UV02(PRPAIN201305UV02 body)
	{
		PRPAMT201306UV02QueryByParameter parameters = PatientQuery.queryOf(body);
		List<PRPAMT201310UV02Patient> found;
		try
		{
			found = PatientQuery.find(parameters);
		}
		catch (IllegalArgumentException e)
		{
			return FindCandidatesResponseCreator.refusal(body, parameters, e);
		}
		II community = new II();
		community.setRoot(getHomeCommunityID());
		FindCandidatesResponseCreator creator = new FindCandidatesResponseCreator(body, parameters, "AA", null);
		found.forEach(x -> creator.addPatient(x, community));
		creator.setQueryAck(found.isEmpty() ? "NF" : "OK", found.size(), found.size(), 0);
		return creator.getMessage();
	}
}
