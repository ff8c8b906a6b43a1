package com.lanbelor.hl7v3.util;

import com.lanbelor.hl7v3.ws.common.ObjectFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

/**
 * Marshallers for the messages of the web services. The JAXB context of the HL7 v3 model is
 * created once, on first use; a marshaller is not thread safe, so each call gives a new one.
 */
public class MarshallerProvider
{
	private static JAXBContext context = null;

	private static synchronized Marshaller createMarshaller() throws JAXBException
	{
		if (context == null) context = JAXBContext.newInstance(ObjectFactory.class);
		return context.createMarshaller();
	}

	public static Marshaller getPdqSupplierMarshaller() throws JAXBException
	{
		return createMarshaller();
	}

	public static Marshaller getPixManagerMarshaller() throws JAXBException
	{
		return createMarshaller();
	}

	public static Marshaller getXcpdGatewayMarshaller() throws JAXBException
	{
		return createMarshaller();
	}
}
