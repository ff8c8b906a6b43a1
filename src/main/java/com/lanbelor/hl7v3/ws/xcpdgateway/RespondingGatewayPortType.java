/*
 * Declares the SOAP endpoint for cross-gateway patient discovery. Its one operation takes a
 * PRPA_IN201305UV02 query as the bare body element and returns a PRPA_IN201306UV02 response, both
 * in the urn:hl7-org:v3 namespace. Extending V3WSPortType lets it be handled like the other HL7 v3
 * port types, and @XmlSeeAlso brings the ObjectFactory types into the JAXB context.
 */
package com.lanbelor.hl7v3.ws.xcpdgateway;

import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.Action;

/**
 * RespondingGateway port type (document/literal, bare, SOAP 1.2); each operation carries the WS-Addressing
 * action of its interaction.
 */
@WebService(name = "RespondingGateway_PortType", targetNamespace = "urn:ihe:iti:xcpd:2009")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso(ObjectFactory.class)
public interface RespondingGatewayPortType extends V3WSPortType
{
	/**
	 * The SOAP action and the WS-Addressing input action are the same string, while the output
	 * action names the response interaction.
	 */
	@WebMethod(operationName = "RespondingGateway_PRPA_IN201305UV02", action = "urn:hl7-org:v3:PRPA_IN201305UV02:CrossGatewayPatientDiscovery")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201305UV02:CrossGatewayPatientDiscovery", output = "urn:hl7-org:v3:PRPA_IN201306UV02:CrossGatewayPatientDiscovery")
	@WebResult(name = "PRPA_IN201306UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	PRPAIN201306UV02 respondingGatewayPRPAIN201305UV02(
			@WebParam(name = "PRPA_IN201305UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201305UV02 body);
}
