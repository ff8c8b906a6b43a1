/*
 * Client contract of a patient demographics supplier: a query goes in as PRPA_IN201305UV02 and its
 * results come back as PRPA_IN201306UV02. Two further operations both take a QUQIIN000003UV01Type
 * body. Continue answers with the same PRPA_IN201306UV02 type as the query, while cancel answers
 * with only an MCCI_IN000002UV01 acknowledgement.
 */
package com.lanbelor.hl7v3.ws.pdqsupplier;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;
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
 * PDQSupplier port type (document/literal, bare, SOAP 1.2); each operation carries the WS-Addressing
 * action of its interaction.
 */
@WebService(name = "PDQSupplier_PortType", targetNamespace = "urn:ihe:iti:pdqv3:2007")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso(ObjectFactory.class)
public interface PDQSupplierPortType extends V3WSPortType
{
	/**
	 * This is the only operation whose body is a PRPA_IN201305UV02. Its result element and output
	 * action both name PRPA_IN201306UV02, so the reply is bound to that class.
	 */
	@WebMethod(operationName = "PDQSupplier_PRPA_IN201305UV02", action = "urn:hl7-org:v3:PRPA_IN201305UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN201305UV02", output = "urn:hl7-org:v3:PRPA_IN201306UV02")
	@WebResult(name = "PRPA_IN201306UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	PRPAIN201306UV02 pdqSupplierPRPAIN201305UV02(
			@WebParam(name = "PRPA_IN201305UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN201305UV02 body);

	/**
	 * Sends the body as the element QUQI_IN000003UV01. MessageMarshaller wraps a
	 * QUQIIN000003UV01Type in that same element, because the type has no root element of its own.
	 */
	@WebMethod(operationName = "PDQSupplier_QUQI_IN000003UV01_Continue", action = "urn:hl7-org:v3:QUQI_IN000003UV01_Continue")
	@Action(input = "urn:hl7-org:v3:QUQI_IN000003UV01_Continue", output = "urn:hl7-org:v3:PRPA_IN201306UV02")
	@WebResult(name = "PRPA_IN201306UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	PRPAIN201306UV02 pdqSupplierQUQIIN000003UV01Continue(
			@WebParam(name = "QUQI_IN000003UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body") QUQIIN000003UV01Type body);

	/**
	 * Uses the same Java type as continue but a different element, QUQI_IN000003UV01_Cancel.
	 * XMLValidationHandler's pattern stops at QUQI_IN000003UV01 and ignores the _Cancel suffix, so
	 * it validates against that schema.
	 */
	@WebMethod(operationName = "PDQSupplier_QUQI_IN000003UV01_Cancel", action = "urn:hl7-org:v3:QUQI_IN000003UV01_Cancel")
	@Action(input = "urn:hl7-org:v3:QUQI_IN000003UV01_Cancel", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 pdqSupplierQUQIIN000003UV01Cancel(
			@WebParam(name = "QUQI_IN000003UV01_Cancel", targetNamespace = "urn:hl7-org:v3", partName = "Body") QUQIIN000003UV01Type body);
}
