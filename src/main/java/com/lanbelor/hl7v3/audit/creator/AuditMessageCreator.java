/*
 * Gathers the fields shared by every audit record built from one HL7 message exchange: identifiers
 * from the message body, transport details from the SOAP MessageInfo, and the local host's name
 * and address. A subclass calls a constructor here, then adds its own data, and getAudits turns
 * the stored state into Audit objects. The hl7v2idversion flag decides where IDs come from. When
 * it is set, user IDs come from the body's sender and receiver in v2 form and the message ID is
 * the bare extension. Otherwise user IDs come from the SOAP layer and the message ID is an id
 * element string.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.hl7v3.extractor.MessageExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.ws.soap.MessageInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public abstract class AuditMessageCreator {

	/**
	 * Resolved once at class load and shared by all instances; if the lookup throws, any value not
	 * yet assigned stays null.
	 */
	protected static String HOST_NAME=null;
	protected static String HOST_ADDRESS=null;
	
	static {
		try { 
			HOST_NAME=InetAddress.getLocalHost().getHostName();	
			HOST_ADDRESS=InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) { }
	}
	protected String auditSourceID;
	protected String dataEntererID;
	
	protected String samlUser;
	
	protected String sourceUserId;
	
	protected String sourceUserName;
	protected String destinationUserId;
	protected String messageID;
	protected String remoteHost;
	protected String remoteIP;
	protected String soapMessageId;
	
	protected boolean hl7v2idversion=false;
	
	protected IHEActor actor;
	
	/**
	 * Assigning authority roots that extractPatientID prefers; null means the first ID is always
	 * taken.
	 */
	protected List<String> sourceDomains = null;
	
	public AuditMessageCreator(String auditSourceID, boolean hl7v2idversion, IHEActor actor, MessageInfo info, Message body, List<String> sourceDomains) {
		this(auditSourceID, hl7v2idversion, actor, info, body);
		this.sourceDomains = sourceDomains;
	}
	
	public AuditMessageCreator(String auditSourceID, boolean hl7v2idversion, IHEActor actor, MessageInfo info, Message body) {
		if (auditSourceID!=null) this.auditSourceID=auditSourceID;
		else this.auditSourceID="Generic Source";
		this.hl7v2idversion=hl7v2idversion;
		this.actor=actor;
		
		
		// In v2 mode only the body supplies the user IDs, and they stay null when body is null; in
		// non-v2 mode only info supplies them, so neither block overwrites the other.
		if (body!=null) {
			dataEntererID = MessageExtractor.extractDataEntererAssignedPersonID(body);
			if (hl7v2idversion) {
				sourceUserId=AuditUtils.convertToV2(MessageExtractor.extractSenderID(body));
				destinationUserId=AuditUtils.convertToV2(MessageExtractor.extractReceiverID(body));
			}
			
			// With extension "123" and root "1.2.3", the non-v2 form is <id extension="123"
			// root="1.2.3" />; in v2 mode only "123" is kept.
			if (body.getId()!=null) {
				if (this.hl7v2idversion) messageID=body.getId().getExtension();
				else if (body.getId().getExtension()!=null || body.getId().getRoot()!=null) {
					StringBuffer buffer = new StringBuffer();
					buffer.append("<id");
					if (body.getId().getExtension()!=null) buffer.append(" extension=\"" + body.getId().getExtension() + "\"");
					if (body.getId().getRoot()!=null) buffer.append(" root=\"" + body.getId().getRoot() + "\"");
					buffer.append(" />");
					messageID=buffer.toString();
				}
			}
			// A body without a usable id yields an empty string, while a null body leaves
			// messageID null.
			if (messageID==null) messageID="";
		}
		if (info!=null) {
			if (!hl7v2idversion) {
				sourceUserId=info.getReplyTo();
				destinationUserId=info.getTo();
				sourceUserName=info.getAssertionAuditUser();
			}
			remoteHost=info.getRemoteHost();
			remoteIP=info.getRemoteIP();
			soapMessageId=info.getMessageID();
			// samlUser gets the assertion user in both modes; sourceUserName gets it only in
			// non-v2 mode.
			samlUser=info.getAssertionAuditUser();
		}
		
	}
	
	/**
	 * patient must not be null, because its id list is read directly.
	 */
	protected String extractPatientID(Patient patient) {
		return extractPatientID(patient.getId());
	}
	/**
	 * Returns null for a null or empty list. With sourceDomains ["B"] and ids rooted A then B,
	 * findAny returns the B entry. With no match or no sourceDomains, the first entry is used, and
	 * a null first entry yields null.
	 */
	protected String extractPatientID(List<? extends II> ids) {
		String ret=null;
		if (ids!=null && ids.size()>0) {
			II id =null;
			if (sourceDomains!=null) { // pick patientID from a source domain if available, otherwise ids.get(0);
				id = ids.stream().filter(x-> x.getRoot()!=null && sourceDomains.contains(x.getRoot())).findAny().orElse(null);
			}
			if (id==null) id= ids.get(0);
			if (id!=null) ret =AuditUtils.convertToV2(id);
		} 
		return ret;
	}
	
	/**
	 * Builds the audit records from the state gathered at construction; the subclasses shown
	 * return null for actors they don't handle.
	 */
	public abstract List<Audit> getAudits(long millis) throws Exception;
}
