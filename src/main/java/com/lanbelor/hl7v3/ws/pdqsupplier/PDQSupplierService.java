package com.lanbelor.hl7v3.ws.pdqsupplier;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client service of the PDQSupplier port type, built over a WSDL location and service name.
 */
@WebServiceClient(name = "PDQSupplier_Service", targetNamespace = "urn:ihe:iti:pdqv3:2007")
public class PDQSupplierService extends Service
{
	public PDQSupplierService(URL wsdlDocumentLocation, QName serviceName)
	{
		super(wsdlDocumentLocation, serviceName);
	}
}
