/*
 * Client contract of a PIX manager. Four operations send the identity messages PRPA_IN201301UV02
 * to PRPA_IN201304UV02, and each returns an MCCI_IN000002UV01 acknowledgement. The fifth sends the
 * PRPA_IN201309UV02 query and returns a PRPA_IN201310UV02 response.
 * MarshallerProvider.getPixManagerMarshaller gives a marshaller over the same whole-model context
 * as the other getters, so any of these message classes can be written with it.
 */
package com.lanbelor.hl7v3.ws.pixmanager;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;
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
 * PIXManager port type (document/literal, bare, SOAP 1.2); each operation carries the WS-Addressing
 * action of its interaction.
 */
@WebService(name = "PIXManager_PortType", targetNamespace = "urn:ihe:iti:pixv3:2007")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso(ObjectFactory.class)
public interface PIXManagerPortType extends V3WSPortType
{
	/**
	 * Input and output actions differ here, and the reply is the generic acknowledgement rather
	 * than a message of the 2013xx family.
	 */
	@WebMethod(operationName = "PIXManager_PRPA_IN201301UV02", action = "urn:hl7-org:v3:PRPA_IN201301UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201301UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 pixManagerPRPAIN201301UV02(
			@WebParam(name = "PRPA_IN201301UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201301UV02 body);

	/**
	 * Identical on the wire to PIXConsumerPortType.pixConsumerPRPAIN201302UV02; only the operation
	 * name and the Java method differ.
	 */
	@WebMethod(operationName = "PIXManager_PRPA_IN201302UV02", action = "urn:hl7-org:v3:PRPA_IN201302UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201302UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 pixManagerPRPAIN201302UV02(
			@WebParam(name = "PRPA_IN201302UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201302UV02 body);

	/**
	 * The element, SOAPAction and input action all read PRPA_IN201303UV02. When editing, keep them
	 * equal, as every operation in these port types does.
	 */
	@WebMethod(operationName = "PIXManager_PRPA_IN201303UV02", action = "urn:hl7-org:v3:PRPA_IN201303UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201303UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 pixManagerPRPAIN201303UV02(
			@WebParam(name = "PRPA_IN201303UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201303UV02 body);

	/**
	 * This is the last of the acknowledged operations. If XMLValidationHandler is installed, an
	 * invalid body surfaces as a WebServiceException from this method instead of an
	 * acknowledgement.
	 */
	@WebMethod(operationName = "PIXManager_PRPA_IN201304UV02", action = "urn:hl7-org:v3:PRPA_IN201304UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201304UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 pixManagerPRPAIN201304UV02(
			@WebParam(name = "PRPA_IN201304UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201304UV02 body);

	/**
	 * The only operation here whose output action and result element name a non-acknowledgement
	 * message, so it returns a PRPAIN201310UV02 directly. The handler reads its id as PRPA, IN,
	 * 201309, UV, 02.
	 */
	@WebMethod(operationName = "PIXManager_PRPA_IN201309UV02", action = "urn:hl7-org:v3:PRPA_IN201309UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201309UV02", output = "urn:hl7-org:v3:PRPA_IN201310UV02")
	@WebResult(name = "PRPA_IN201310UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	PRPAIN201310UV02 pixManagerPRPAIN201309UV02(
			@WebParam(name = "PRPA_IN201309UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201309UV02 body);
}
