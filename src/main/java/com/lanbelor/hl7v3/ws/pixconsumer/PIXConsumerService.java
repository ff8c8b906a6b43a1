package com.lanbelor.hl7v3.ws.pixconsumer;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client service of the PIXConsumer port type, built over a WSDL location and service name.
 */
@WebServiceClient(name = "PIXConsumer_Service", targetNamespace = "urn:ihe:iti:pixv3:2007")
public class PIXConsumerService extends Service
{
	public PIXConsumerService(URL wsdlDocumentLocation, QName serviceName)
	{
		super(wsdlDocumentLocation, serviceName);
	}
}
