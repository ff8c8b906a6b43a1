package com.lanbelor.hl7v3.ws.xcpdgateway;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client service of the RespondingGateway port type, built over a WSDL location and service name.
 */
@WebServiceClient(name = "RespondingGateway_Service", targetNamespace = "urn:ihe:iti:xcpd:2009")
public class RespondingGatewayService extends Service
{
	public RespondingGatewayService(URL wsdlDocumentLocation, QName serviceName)
	{
		super(wsdlDocumentLocation, serviceName);
	}
}
