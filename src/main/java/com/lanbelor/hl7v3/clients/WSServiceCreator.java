/*
 * Builds a new JAX-WS Service for each of five IHE HL7v3 services from the WSDL location given by
 * a fresh WSDLurl and the service QName in that WSDL's namespace. WSPortCreator holds these
 * methods as suppliers, so every call yields a separate Service instance.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierService;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerService;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerService;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerService;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayService;
import com.lanbelor.hl7v3.wsdl.WSDLurl;

import javax.xml.namespace.QName;

public class WSServiceCreator {

	public static PIXConsumerService createPIXConsumerService() {
		// This namespace matches the one WSPortCreator uses for the PIXConsumer port QName; the
		// two must stay in step for the port lookup to resolve.
		return new PIXConsumerService(new WSDLurl().getPIXConsumerWSDL(), new QName("urn:ihe:iti:pixv3:2007", "PIXConsumer_Service"));
	}
	
	public static PDQSupplierService createPDQSupplierService() {
		return new PDQSupplierService(new WSDLurl().getPDQSupplierWSDL(), new QName("urn:ihe:iti:pdqv3:2007", "PDQSupplier_Service"));
	}
	
	public static PIXManagerService createPIXManagerService() {
		return new PIXManagerService(new WSDLurl().getPIXManagerWSDL(), new QName("urn:ihe:iti:pixv3:2007", "PIXManager_Service"));
	}
	
	public static RespondingGatewayService createRespondingGatewayService() {
		return new RespondingGatewayService(new WSDLurl().getXCPDRespondingGatewayWSDL(), new QName("urn:ihe:iti:xcpd:2009", "RespondingGateway_Service"));
	}
	
	public static PEConsumerService createPEConsumerService() {
		return new PEConsumerService(new WSDLurl().getPEConsumerWSDL(), new QName("urn:ihe:iti:pam:2013", "PEConsumer_Service"));
	}
}
