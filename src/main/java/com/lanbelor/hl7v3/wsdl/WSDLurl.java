/*
 * Resolves the WSDL files bundled under /wsdl on the classpath, with one getter per service, all
 * going through getWSDL.
 */
package com.lanbelor.hl7v3.wsdl;

import java.net.URL;

/**
 * Classpath locations of the WSDLs of the HL7 v3 services.
 */
public class WSDLurl
{
	public URL getPIXConsumerWSDL()
	{
		return getWSDL("PIXConsumer.wsdl");
	}

	public URL getPIXManagerWSDL()
	{
		return getWSDL("PIXManager.wsdl");
	}

	public URL getPDQSupplierWSDL()
	{
		return getWSDL("PDQSupplier.wsdl");
	}

	public URL getXCPDRespondingGatewayWSDL()
	{
		return getWSDL("RespondingGateway.wsdl");
	}

	public URL getPEConsumerWSDL()
	{
		return getWSDL("PEConsumer.wsdl");
	}

	private URL getWSDL(String name)
	{
		// The leading slash makes the path absolute from the classpath root, and a missing
		// resource gives null.
		return WSDLurl.class.getResource("/wsdl/" + name);
	}
}
