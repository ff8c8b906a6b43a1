/*
 * Part of the stand-ins for the remote HL7 v3 servers (PIX manager, PIX consumer, PDQ supplier,
 * responding gateway, patient encounter consumer) that the clients talk to in a run here: starts a
 * stand-in as a SOAP 1.2 endpoint with WS-Addressing on 127.0.0.1.
 */
package com.lanbelor.hl7v3.standin;

import jakarta.xml.ws.Endpoint;
import jakarta.xml.ws.soap.AddressingFeature;
import jakarta.xml.ws.soap.SOAPBinding;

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
		endpoint.publish(address(portProperty, defaultPort, path));
		return endpoint;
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
