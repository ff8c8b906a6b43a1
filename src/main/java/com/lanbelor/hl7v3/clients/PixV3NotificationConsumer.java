/*
 * Builds a PRPA_IN201302UV02 record-revised notification from a list of patient identifiers and
 * optional person names, sends it to a PIX consumer endpoint and returns the MCCI_IN000002UV01
 * acknowledgement. The Parse methods fill a RecordRevisedNotificationCreator with the sender,
 * receiver, author and data-enterer identifiers held by the V3Client base. The Send method
 * marshals the message, logs it, makes the call through executeRemoteCall and stores both the
 * string and object forms of the request and reply on the client. The overloads without names pass
 * an empty list, so no person name is added.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.exception.HL7v3RequestException;
import com.lanbelor.hl7v3.exception.InvalidFieldException;
import com.lanbelor.hl7v3.messages.creators.RecordRevisedNotificationCreator;
import com.lanbelor.hl7v3.util.MessageMarshaller;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientIdUpdateMode;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerPortType;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerService;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PixV3NotificationConsumer extends V3Client<PIXConsumerService, PIXConsumerPortType>
{
	/**
	 * Shared by every instance and created once when the class is loaded; the base class uses it
	 * as the service from which non-pooled ports are made.
	 */
	private static PIXConsumerService defaultWSService;
	
	/**
	 * Tells the base class which port interface to create, or to borrow from and return to the
	 * pool.
	 */
	@Override
	public Class<PIXConsumerPortType> getPortClass() 
	{
		return PIXConsumerPortType.class;
	}
	
	
	static
	{
		defaultWSService = WSServiceCreator.createPIXConsumerService();
	}
	
	@Override
	public PIXConsumerService getDefaultService()
	{
		return defaultWSService;
	}
	
	
	public PixV3NotificationConsumer() {
		super();
	}
	
	/**
	 * Invokes the 'Record Revised Notification'
	 */
	public MCCIIN000002UV01 recordRevisedNotification(
			List<II> linkgroup, List<PN> name) 
	throws
			SAXException, 
			IOException, 
			ParserConfigurationException, 
			JAXBException, 
			HL7v3RequestException,
			InvalidFieldException
	{
			
			// The message is built first and then sent; both steps are also public on their own,
			// so a caller can build a message without sending it, or send one it built itself.
			PRPAIN201302UV02 outgoing=recordRevisedNotificationParse(linkgroup, name);
			return recordRevisedNotificationSend(outgoing);
	}

	public MCCIIN000002UV01 recordRevisedNotification(
			List<II> linkgroup) 
	throws
			SAXException, 
			IOException, 
			ParserConfigurationException, 
			JAXBException, 
			HL7v3RequestException,
			InvalidFieldException
	{
		// An empty list rather than null, because the builder loops over the names; with no names
		// the message carries only the patient identifiers.
		return recordRevisedNotification(linkgroup, new ArrayList<PN>());
	}

	public MCCIIN000002UV01 recordRevisedNotificationSend(
			PRPAIN201302UV02 outgoing) throws SAXException, IOException, ParserConfigurationException, JAXBException, HL7v3RequestException {
		// any failure is rethrown as an HL7v3RequestException
		try 
		{
			// The request is marshalled and logged before the call, so it appears in the log even
			// when the remote call fails.
			String out=MessageMarshaller.toString(outgoing);
			log.appendLineAndNewLine("SENT NOTIFICATION to "+this.getEndpoint()+System.getProperty("line.separator")+out);

			// Gets a port, invokes the PIX consumer operation and, whether it succeeds or fails,
			// keeps the message info and gives a pooled port back.
			MCCIIN000002UV01 response=executeRemoteCall(PIXConsumerPortType::pixConsumerPRPAIN201302UV02, outgoing);

			String in=MessageMarshaller.toString(response);
			log.appendLineAndNewLine("RECEIVED ACK from "+this.getEndpoint()+System.getProperty("line.separator")+in);
			// These are set only after a successful reply, so after a failure they still hold the
			// previous exchange.
			this.setIncomingMessage(in);
			this.setOutgoingMessage(out);
			this.setRawOutgoingMessage(outgoing);
			this.setRawIncomingMessage(response);
			return response;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Every failure inside the try, including marshalling errors and runtime exceptions,
			// becomes an HL7v3RequestException built from the original exception's message text.
			throw new HL7v3RequestException(e.getMessage());
		}
	}

	public PRPAIN201302UV02 recordRevisedNotificationParse(
			List<II> linkgroup, List<PN> name) 
	throws SAXException, IOException, ParserConfigurationException, JAXBException, HL7v3RequestException, InvalidFieldException {
		// A new creator for each call, so no content carries over from one message to the next.
		RecordRevisedNotificationCreator creator = new RecordRevisedNotificationCreator();
		creator.setSender(getSenderDevice(), getSenderOrganization());
		creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
		
		// Author person, author device and data enterer are optional; each is added only when it
		// has been set on the client.
		if (getAuthorOrPerformerPersonId()!=null)
		{
			creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
		}
		
		if (getAuthorOrPerformerDeviceId()!=null)
		{
			creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
		}
		
		if (getDataEntererId()!=null)
		{
			creator.addDataEnterer(getDataEntererId(), null);
		}
		
		// Each identifier of the link group is added with update mode A, in list order; an empty
		// list adds none, and a null list fails here with a NullPointerException, which is not
		// wrapped.
		for (int i=0; i<linkgroup.size(); i++)
		{
			creator.addPatientId(linkgroup.get(i), PRPAMT201302UV02PatientIdUpdateMode.A);
		}
		
		for (PN pn:name)
		{
			creator.addPersonName(pn);
		}
		
		return creator.getMessage();
	}

	/**
	 * Same as the two-argument form with an empty name list.
	 */
	public PRPAIN201302UV02 recordRevisedNotificationParse(
			List<II> linkgroup) 
	throws SAXException, IOException, ParserConfigurationException, JAXBException, HL7v3RequestException, InvalidFieldException {
		return recordRevisedNotificationParse(linkgroup, new ArrayList<PN>());
	}
	
	
}
