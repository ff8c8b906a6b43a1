/*
 * Stand-in for a remote patient encounter consumer (IHE PAM v3, patient encounter management): a
 * SOAP 1.2 endpoint with WS-Addressing on 127.0.0.1, port from the system property
 * standin.peconsumer.port (default 18085), path /PEConsumer. It keeps each encounter event it
 * receives (interaction, message and payload) and answers it with an accept acknowledgement: AA, or
 * AE when the first subject of the control act process carries no payload.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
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
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerPortType;

import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

@WebService(endpointInterface = "com.lanbelor.hl7v3.ws.peconsumer.PEConsumerPortType", targetNamespace = "urn:ihe:iti:pam:2013",
		serviceName = "PEConsumer_Service", portName = "PEConsumer_Port_Soap12", wsdlLocation = "wsdl/PEConsumer.wsdl")
public class PatientEncounterConsumerStandIn extends StandIn implements PEConsumerPortType
{
	public static final String PORT_PROPERTY = "standin.peconsumer.port";
	public static final int DEFAULT_PORT = 18085;
	public static final String PATH = "/PEConsumer";

	/**
	 * A received event: the interaction (the message's element name, e.g. PRPA_IN401001UV02), the
	 * message and the payload of its first subject (encounter event, appointment or act generic
	 * status; null when missing).
	 */
	public record Event(String interaction, Message message, Object payload)
	{
	}

	private final List<Event> events = new CopyOnWriteArrayList<Event>();

	public PatientEncounterConsumerStandIn()
	{
		super(PORT_PROPERTY, DEFAULT_PORT, PATH);
	}

	/** The events received, oldest first. */
	public List<Event> getEvents()
	{
		return events;
	}

	/**
	 * Keeps the event and acknowledges it: AA when the first subject of the control act process
	 * carries a payload, else AE.
	 */
	private <C, S> MCCIIN000002UV01 receive(Message body, C controlActProcess, Function<C, List<S>> subjects, Function<S, Object> payload)
	{
		List<S> list = controlActProcess == null ? List.of() : subjects.apply(controlActProcess);
		S subject = list.isEmpty() ? null : list.get(0);
		Object content = subject == null ? null : payload.apply(subject);
		events.add(new Event(body.getClass().getAnnotation(XmlRootElement.class).name(), body, content));
		return content != null ? new AcceptAcknowledgementCreator(body, "AA", null).getMessage()
				: new AcceptAcknowledgementCreator(body, "AE", "The message carries no payload").getMessage();
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN401001UV02(PRPAIN401001UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN401002UV02(PRPAIN401002UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN401003UV02(PRPAIN401003UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN401004UV02(PRPAIN401004UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN401006UV02(PRPAIN401006UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402001UV02(PRPAIN402001UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402002UV02(PRPAIN402002UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402003UV02(PRPAIN402003UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402004UV02(PRPAIN402004UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402006UV02(PRPAIN402006UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getActGenericStatus());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN402007UV02(PRPAIN402007UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN403001UV02(PRPAIN403001UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN403002UV02(PRPAIN403002UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN403003UV02(PRPAIN403003UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN403004UV02(PRPAIN403004UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN403006UV02(PRPAIN403006UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN302011UV02(PRPAIN302011UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN302012UV02(PRPAIN302012UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterEvent());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN412001UV02(PRPAIN412001UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterAppointment());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRPAIN412002UV02(PRPAIN412002UV02 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getEncounterAppointment());
	}

	@Override
	public MCCIIN000002UV01 peConsumerPRSCIN020101UV01(PRSCIN020101UV01 body)
	{
		return receive(body, body.getControlActProcess(), c -> c.getSubject(), s -> s.getActAppointment());
	}
}
