/*
 * Part of the stand-ins for the remote HL7 v3 servers (PIX manager, PIX consumer, PDQ supplier,
 * responding gateway, patient encounter consumer) that the clients talk to in a run here: starts a
 * stand-in as a SOAP 1.2 endpoint with WS-Addressing on 127.0.0.1.
 */
package com.lanbelor.hl7v3.standin;

import jakarta.xml.soap.SOAPElement;
import jakarta.xml.ws.Endpoint;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;
import jakarta.xml.ws.soap.AddressingFeature;
import jakarta.xml.ws.soap.SOAPBinding;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public final class StandIns
{
	private StandIns()
	{
	}

	/**
	 * Publishes the implementor (a class annotated with @WebService naming its port type) at
	 * http://127.0.0.1:&lt;port&gt;&lt;path&gt;, the port taken from the system property, else the
	 * default.
	 *
	 * @return the running endpoint; {@link #address(String, int, String)} gives its address
	 */
	public static Endpoint publish(Object implementor, String portProperty, int defaultPort, String path)
	{
		Endpoint endpoint = Endpoint.create(SOAPBinding.SOAP12HTTP_BINDING, implementor, new AddressingFeature(true, false));
		endpoint.getBinding().setHandlerChain(List.<Handler>of(new ReceivedPrinter(path.substring(1))));
		endpoint.publish(address(portProperty, defaultPort, path));
		return endpoint;
	}

	/**
	 * When true (as {@link StartStandIns} sets it), every stand-in prints what it receives.
	 */
	public static volatile boolean printReceived = false;

	/** Prints the interaction and message id of each received request when asked to. */
	private static final class ReceivedPrinter implements SOAPHandler<SOAPMessageContext>
	{
		private final String standIn;

		ReceivedPrinter(String standIn)
		{
			this.standIn = standIn;
		}

		@Override
		public boolean handleMessage(SOAPMessageContext context)
		{
			if (!printReceived || Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)))
				return true;
			try
			{
				SOAPElement body = (SOAPElement) context.getMessage().getSOAPBody().getChildElements().next();
				Iterator<?> ids = body.getChildElements(new QName("urn:hl7-org:v3", "id"));
				SOAPElement id = ids.hasNext() ? (SOAPElement) ids.next() : null;
				System.out.println(standIn + " received " + body.getLocalName()
						+ (id != null ? " id " + id.getAttribute("root") + (id.hasAttribute("extension") ? "^" + id.getAttribute("extension") : "") : ""));
			}
			catch (Exception e)
			{
				System.out.println(standIn + " received a message it cannot read: " + e);
			}
			return true;
		}

		@Override
		public boolean handleFault(SOAPMessageContext context)
		{
			return true;
		}

		@Override
		public void close(MessageContext context)
		{
		}

		@Override
		public Set<QName> getHeaders()
		{
			return null;
		}
	}

	/**
	 * The address of a stand-in: http://127.0.0.1:&lt;port&gt;&lt;path&gt;, the port from the system
	 * property, else the default.
	 */
	public static String address(String portProperty, int defaultPort, String path)
	{
		return "http://127.0.0.1:" + Integer.getInteger(portProperty, defaultPort) + path;
	}
}
