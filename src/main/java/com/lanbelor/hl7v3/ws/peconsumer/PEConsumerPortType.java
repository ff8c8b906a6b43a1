/*
 * Client contract for pushing patient encounter messages to a consumer: each of its 21 operations
 * takes one HL7 v3 interaction as the whole SOAP body and returns an MCCI_IN000002UV01
 * acknowledgement. In every operation the operation name suffix, SOAPAction, WS-Addressing input
 * action and body element name repeat the same interaction id. The body element lives in
 * urn:hl7-org:v3, while the port type sits in urn:ihe:iti:pam:2013. The creators in
 * com.lanbelor.hl7v3.pam.creator build bodies for some of these operations and pass the same ids.
 */
package com.lanbelor.hl7v3.ws.peconsumer;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PRPAIN302011UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN302012UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402007UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412002UV02;
import com.lanbelor.hl7v3.ws.common.PRSCIN020101UV01;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.Action;

/**
 * PEConsumer port type (document/literal, bare, SOAP 1.2); each operation carries the WS-Addressing
 * action of its interaction.
 */
@WebService(name = "PEConsumer_PortType", targetNamespace = "urn:ihe:iti:pam:2013")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso(ObjectFactory.class)
public interface PEConsumerPortType extends V3WSPortType
{
	/**
	 * Because the style is bare, the element name given here is the one seen on the wire.
	 * XMLValidationHandler reads it as PRPA, IN, 401001, UV, 02 and loads PRPA_IN401001UV02.xsd.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN401001UV02", action = "urn:hl7-org:v3:PRPA_IN401001UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN401001UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN401001UV02(
			@WebParam(name = "PRPA_IN401001UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN401001UV02 body);

	/**
	 * The outcome is read from the returned MCCI_IN000002UV01. A WebServiceException instead means
	 * no reply was obtained, for example when XMLValidationHandler rejected the outgoing body.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN401002UV02", action = "urn:hl7-org:v3:PRPA_IN401002UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN401002UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN401002UV02(
			@WebParam(name = "PRPA_IN401002UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN401002UV02 body);

	/**
	 * partName Body names the single WSDL part that carries this element, as in every operation of
	 * these port types.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN401003UV02", action = "urn:hl7-org:v3:PRPA_IN401003UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN401003UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN401003UV02(
			@WebParam(name = "PRPA_IN401003UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN401003UV02 body);

	/**
	 * If this element were renamed to a string that does not fit the handler's interaction
	 * pattern, every send through a client running XMLValidationHandler would fail with "No
	 * interaction id".
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN401004UV02", action = "urn:hl7-org:v3:PRPA_IN401004UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN401004UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN401004UV02(
			@WebParam(name = "PRPA_IN401004UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN401004UV02 body);

	/**
	 * The 4010xx ids jump from 401004 to 401006. No PRPA_IN401005UV02 operation is declared, so
	 * such a message has no method on this interface.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN401006UV02", action = "urn:hl7-org:v3:PRPA_IN401006UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN401006UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN401006UV02(
			@WebParam(name = "PRPA_IN401006UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN401006UV02 body);

	/**
	 * Opens the 4020xx group, which is shaped like the 4010xx one: the same acknowledgement result
	 * and the same rule that all four id strings stay equal.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402001UV02", action = "urn:hl7-org:v3:PRPA_IN402001UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402001UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402001UV02(
			@WebParam(name = "PRPA_IN402001UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402001UV02 body);

	/**
	 * XMLValidationHandler compiles the schema for this element on the first send and caches it by
	 * id in its shared map, so later sends skip the compilation.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402002UV02", action = "urn:hl7-org:v3:PRPA_IN402002UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402002UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402002UV02(
			@WebParam(name = "PRPA_IN402002UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402002UV02 body);

	/**
	 * A PRPA_IN402003UV02.xsd missing from the classpath is only found at send time, when the
	 * handler throws instead of sending this body.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402003UV02", action = "urn:hl7-org:v3:PRPA_IN402003UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402003UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402003UV02(
			@WebParam(name = "PRPA_IN402003UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402003UV02 body);

	/**
	 * Here, as in every operation of this interface, the result element and output action name
	 * MCCI_IN000002UV01, so a caller never receives a 4020xx message back.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402004UV02", action = "urn:hl7-org:v3:PRPA_IN402004UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402004UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402004UV02(
			@WebParam(name = "PRPA_IN402004UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402004UV02 body);

	/**
	 * As in the 4010xx group, there is no 402005 operation, and this group goes on with 402007
	 * below.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402006UV02", action = "urn:hl7-org:v3:PRPA_IN402006UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402006UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402006UV02(
			@WebParam(name = "PRPA_IN402006UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402006UV02 body);

	/**
	 * The last operation of the 4020xx group, and its only one past 402006; it keeps the same
	 * acknowledgement contract.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN402007UV02", action = "urn:hl7-org:v3:PRPA_IN402007UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN402007UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN402007UV02(
			@WebParam(name = "PRPA_IN402007UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN402007UV02 body);

	/**
	 * The 4030xx ids mirror the 4010xx set: 403001 to 403004 and then 403006, with no 403005.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN403001UV02", action = "urn:hl7-org:v3:PRPA_IN403001UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN403001UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN403001UV02(
			@WebParam(name = "PRPA_IN403001UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN403001UV02 body);

	@WebMethod(operationName = "PEConsumer_PRPA_IN403002UV02", action = "urn:hl7-org:v3:PRPA_IN403002UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN403002UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN403002UV02(
			@WebParam(name = "PRPA_IN403002UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN403002UV02 body);

	/**
	 * The parameter is the message itself rather than a wrapper, so the fields set on it become
	 * the children of the PRPA_IN403003UV02 element.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN403003UV02", action = "urn:hl7-org:v3:PRPA_IN403003UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN403003UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN403003UV02(
			@WebParam(name = "PRPA_IN403003UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN403003UV02 body);

	/**
	 * Each call is one synchronous request and reply; the acknowledgement is the return value of
	 * this method.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN403004UV02", action = "urn:hl7-org:v3:PRPA_IN403004UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN403004UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN403004UV02(
			@WebParam(name = "PRPA_IN403004UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN403004UV02 body);

	/**
	 * Closes the 4030xx group; like its 401006 and 402006 counterparts, it is declared right after
	 * the 004 id.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN403006UV02", action = "urn:hl7-org:v3:PRPA_IN403006UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN403006UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN403006UV02(
			@WebParam(name = "PRPA_IN403006UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN403006UV02 body);

	/**
	 * PatientLocationChangedCreator builds this body with interaction id PRPA_IN302011UV02 and
	 * trigger PRPA_TE302011UV02, the same id used for the element and actions here.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN302011UV02", action = "urn:hl7-org:v3:PRPA_IN302011UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN302011UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN302011UV02(
			@WebParam(name = "PRPA_IN302011UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN302011UV02 body);

	/**
	 * Separate from 302011 despite the adjacent id: it has its own element, SOAPAction and input
	 * action, and the same acknowledgement reply.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN302012UV02", action = "urn:hl7-org:v3:PRPA_IN302012UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN302012UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN302012UV02(
			@WebParam(name = "PRPA_IN302012UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN302012UV02 body);

	/**
	 * The 4120xx pair differs from the other PRPA ids only in its numbers. The handler pattern
	 * accepts it the same way and resolves PRPA_IN412001UV02.xsd.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN412001UV02", action = "urn:hl7-org:v3:PRPA_IN412001UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN412001UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN412001UV02(
			@WebParam(name = "PRPA_IN412001UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN412001UV02 body);

	/**
	 * ScheduledInpatientAdmissionRevisedCreator produces the PRPAIN412002UV02 sent here, with
	 * trigger PRPA_TE412002UV02.
	 */
	@WebMethod(operationName = "PEConsumer_PRPA_IN412002UV02", action = "urn:hl7-org:v3:PRPA_IN412002UV02")
	@Action(input = "urn:hl7-org:v3:PRPA_IN412002UV02", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRPAIN412002UV02(
			@WebParam(name = "PRPA_IN412002UV02", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRPAIN412002UV02 body);

	/**
	 * The one PRSC interaction, with version suffix UV01 instead of UV02. It still fits the
	 * handler pattern as PRSC, IN, 020101, UV, 01. ScheduledInpatientAdmissionCancelledCreator
	 * builds its body.
	 */
	@WebMethod(operationName = "PEConsumer_PRSC_IN020101UV01", action = "urn:hl7-org:v3:PRSC_IN020101UV01")
	@Action(input = "urn:hl7-org:v3:PRSC_IN020101UV01", output = "urn:hl7-org:v3:MCCI_IN000002UV01")
	@WebResult(name = "MCCI_IN000002UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body")
	MCCIIN000002UV01 peConsumerPRSCIN020101UV01(
			@WebParam(name = "PRSC_IN020101UV01", targetNamespace = "urn:hl7-org:v3", partName = "Body") PRSCIN020101UV01 body);
}
