package com.lanbelor.hl7v3.ws.pixmanager;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client service of the PIXManager port type, built over a WSDL location and service name.
 */
@WebServiceClient(name = "PIXManager_Service", targetNamespace = "urn:ihe:iti:pixv3:2007")
public class PIXManagerService extends Service
{
	public PIXManagerService(URL wsdlDocumentLocation, QName serviceName)
	{
		super(wsdlDocumentLocation, serviceName);
	}
}
