package com.lanbelor.hl7v3.util;

import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;

/**
 * Gives the XML of HL7 v3 messages of the generated model.
 */
public class MessageMarshaller
{
	private static JAXBContext context;

	/**
	 * The message as formatted XML. QUQI_IN000003UV01 has no root element of its own class, so it is
	 * written as the element QUQI_IN000003UV01.
	 */
	public static String toString(Message message) throws JAXBException
	{
		Marshaller marshaller = getContext().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter writer = new StringWriter();
		if (message instanceof QUQIIN000003UV01Type)
			marshaller.marshal(new ObjectFactory().createQUQIIN000003UV01((QUQIIN000003UV01Type) message), writer);
		else
			marshaller.marshal(message, writer);
		return writer.toString();
	}

	/** The context of the whole model, created once. */
	private static synchronized JAXBContext getContext() throws JAXBException
	{
		if (context == null)
			context = JAXBContext.newInstance(ObjectFactory.class);
		return context;
	}
}
