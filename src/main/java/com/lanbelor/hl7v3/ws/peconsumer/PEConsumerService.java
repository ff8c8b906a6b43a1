package com.lanbelor.hl7v3.ws.peconsumer;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client service of the PEConsumer port type, built over a WSDL location and service name.
 */
@WebServiceClient(name = "PEConsumer_Service", targetNamespace = "urn:ihe:iti:pam:2013")
public class PEConsumerService extends Service
{
	public PEConsumerService(URL wsdlDocumentLocation, QName serviceName)
	{
		super(wsdlDocumentLocation, serviceName);
	}
}
