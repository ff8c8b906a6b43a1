/*
 * Stand-in for a remote PIX consumer (IHE ITI-46, PIX update notification receiver): a SOAP 1.2
 * endpoint with WS-Addressing on 127.0.0.1, port from the system property standin.pixconsumer.port
 * (default 18082), path /PIXConsumer. It keeps each notification it receives and answers it with an
 * accept acknowledgement: AA, or AE when the notification names no patient id.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02MFMIMT700701UV01Subject1;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerPortType;

import jakarta.jws.WebService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@WebService(endpointInterface = "com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerPortType", targetNamespace = "urn:ihe:iti:pixv3:2007",
		serviceName = "PIXConsumer_Service", portName = "PIXConsumer_Port_Soap12", wsdlLocation = "wsdl/PIXConsumer.wsdl")
public class PixConsumerStandIn extends StandIn implements PIXConsumerPortType
{
	public static final String PORT_PROPERTY = "standin.pixconsumer.port";
	public static final int DEFAULT_PORT = 18082;
	public static final String PATH = "/PIXConsumer";

	private final List<PRPAIN201302UV02> notifications = new CopyOnWriteArrayList<PRPAIN201302UV02>();

	public PixConsumerStandIn()
	{
		super(PORT_PROPERTY, DEFAULT_PORT, PATH);
	}

	/** The notifications received, oldest first. */
	public List<PRPAIN201302UV02> getNotifications()
	{
		return notifications;
	}

	@Override
	public MCCIIN000002UV01 pixConsumerPRPAIN201302UV02(PRPAIN201302UV02 body)
	{
		notifications.add(body);
		boolean hasPatientId = body.getControlActProcess() != null && body.getControlActProcess().getSubject().stream()
				.map(PRPAIN201302UV02MFMIMT700701UV01Subject1::getRegistrationEvent)
				.anyMatch(x -> x != null && x.getSubject1() != null && x.getSubject1().getPatient() != null
						&& !x.getSubject1().getPatient().getId().isEmpty());
		return hasPatientId ? new AcceptAcknowledgementCreator(body, "AA", null).getMessage()
				: new AcceptAcknowledgementCreator(body, "AE", "The notification names no patient id").getMessage();
	}
}
