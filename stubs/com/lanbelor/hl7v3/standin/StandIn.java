/*
 * Part of the stand-ins for the remote HL7 v3 servers that the clients talk to in a run here: the
 * base of each stand-in endpoint, started on 127.0.0.1 at its path, the port from its system
 * property, else its default.
 */
package com.lanbelor.hl7v3.standin;

import jakarta.xml.ws.Endpoint;

public abstract class StandIn
{
	private final String portProperty;
	private final int defaultPort;
	private final String path;

	private Endpoint endpoint;

	protected StandIn(String portProperty, int defaultPort, String path)
	{
		this.portProperty = portProperty;
		this.defaultPort = defaultPort;
		this.path = path;
	}

	/** Starts listening and returns the address. */
	public String start()
	{
		endpoint = StandIns.publish(this, portProperty, defaultPort, path);
		return StandIns.address(portProperty, defaultPort, path);
	}

	/** Stops listening; does nothing when not started. */
	public void stop()
	{
		if (endpoint != null)
			endpoint.stop();
	}
}
