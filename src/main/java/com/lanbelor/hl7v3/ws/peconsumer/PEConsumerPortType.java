package com.lanbelor.hl7v3.ws.peconsumer;

import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.Action;

/**
 * PEConsumer port type (document/literal, bare, SOAP 1.2); each operation carries the WS-Addressing
 * action of its interaction.
 */
@WebService(name = "PEConsumer_PortType", targetNamespace = "urn:ihe:iti:pam:2013")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso(ObjectFactory.class)
public interface PEConsumerPortType extends V3WSPortType
{}
