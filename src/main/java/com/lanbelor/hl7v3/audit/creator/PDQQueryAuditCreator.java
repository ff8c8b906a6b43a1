/*
 * Builds the audit record for a patient demographics query, a PRPAIN201305UV02 request answered by
 * a PRPAIN201306UV02 response, seen by the PDC or PDS actor. The constructor hands the base class
 * the request when the actor is PDC and the response otherwise. It then serializes the query
 * parameters echoed in the response to XML and collects one v2-form ID per returned patient.
 * getAudits picks the audit class from the actor and the hl7v2idversion flag. All four variants
 * share the same participants and query object, and only the PDC variants add the data enterer.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsConsumerAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsConsumerV3Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsSourceAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsSourceV3Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.extractor.FindCandidatesResponseExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.util.MarshallerProvider;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.ws.soap.MessageInfo;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PDQQueryAuditCreator extends AuditMessageCreator{

	/**
	 * XML of the response's query-by-parameter, written into the audit's participant object.
	 */
	String queryString =null;
	
	/**
	 * IDs of the returned patients in response order, with null results left out.
	 */
	LinkedList<String> patients= new LinkedList<String>();
	
	public PDQQueryAuditCreator(String auditSourceID, boolean hl7v2idversion,IHEActor actor, MessageInfo info, PRPAIN201305UV02 body, PRPAIN201306UV02 response) throws JAXBException {
		this(auditSourceID, hl7v2idversion, actor, info,  body,  response, null);
	}
	
	public PDQQueryAuditCreator(String auditSourceID, boolean hl7v2idversion,IHEActor actor, MessageInfo info, PRPAIN201305UV02 body, PRPAIN201306UV02 response, List<String> sourceDomains) throws JAXBException{
		// actor must not be null; a PDC audits its own outgoing request and any other actor audits
		// the response, so message and user IDs come from that message.
		super(auditSourceID,hl7v2idversion,actor,info,actor.equals(IHEActor.PDC) ? body : response, sourceDomains);
		
		PRPAMT201306UV02QueryByParameter query = FindCandidatesResponseExtractor.extractQueryByParameter(response);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Marshaller marshaller = MarshallerProvider.getPdqSupplierMarshaller();
		// The query is read from the response, not the request; toString then decodes the
		// marshalled bytes with the platform default charset.
		marshaller.marshal(query,os);
		queryString = os.toString();
		// countPatient is evaluated on every pass; each patient's ID prefers a root listed in
		// sourceDomains, as extractPatientID does.
		for (int i=0;i<FindCandidatesResponseExtractor.countPatient(response);i++) {
			PRPAMT201310UV02Patient patient= FindCandidatesResponseExtractor.extractPatient(response, i);
			String patientId = extractPatientID(patient);
			if (patientId!=null) {
				patients.add(patientId);
			}
			
		}
		
	}

	@Override
	public List<Audit> getAudits(long millis) throws Exception {
		List<Audit> ret=null;
		// The PDC and PDS checks are independent, and any other actor leaves ret null.
		if (actor.equals(IHEActor.PDC)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				// The first participant is the remote peer seen by the SOAP layer, and the second
				// is this host with the destination ID and SAML user. messageID.getBytes() needs
				// the base constructor to have received a non-null message, which makes messageID
				// at least an empty string.
				audit=new PatientDemographicsConsumerAudit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"1",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						dataEntererID==null ? null : new ActiveParticipant(dataEntererID,"Data Enterer ID"),
						messageID.getBytes(),
						patients,
						new ParticipantObject(null,null,null,
								"MSH-10",
								messageID.getBytes(),
								null,
								queryString.getBytes()));
			}
			else {
				// Differs from the v2 branch only in its class and in labelling the message ID
				// object "II" instead of "MSH-10".
				audit=new PatientDemographicsConsumerV3Audit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"1",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						dataEntererID==null ? null : new ActiveParticipant(dataEntererID,"Data Enterer ID"),
						messageID.getBytes(),
						patients,
						new ParticipantObject(null,null,null,
								"II",
								messageID.getBytes(),
								null,
								queryString.getBytes()));
			}
			// Arrays.asList gives a fixed-size list of one element.
			ret=Arrays.asList(audit);
		}
		
		if (actor.equals(IHEActor.PDS)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				// Unlike the PDC audits, the PDS audits carry no data enterer participant and pass
				// "4" where PDC passes "1".
				audit=new PatientDemographicsSourceAudit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"4",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						messageID.getBytes(),
						patients,
						new ParticipantObject(null,null,null,
								"MSH-10",
								messageID.getBytes(),
								null,
								queryString.getBytes()));
			}
			else {
				audit=new PatientDemographicsSourceV3Audit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"4",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						messageID.getBytes(),
						patients,
						new ParticipantObject(null,null,null,
								"II",
								messageID.getBytes(),
								null,
								queryString.getBytes()));
			}
			ret=Arrays.asList(audit);
		}
		return ret;
	}

	

}
