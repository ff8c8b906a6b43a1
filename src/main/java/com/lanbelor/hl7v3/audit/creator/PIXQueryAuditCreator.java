/*
 * Builds the audit record for a PIX identifier query, a PRPAIN201309UV02 request answered by a
 * PRPAIN201310UV02 response, seen by the PAT_IDENTITY_CONSUMER or PAT_IDENTITY_X_REF_MGR actor.
 * The constructor hands the base class the request for the consumer and the response for any other
 * actor. It serializes the query parameters taken from the request and converts every patient ID
 * in the response to v2 form. getAudits then picks one of four audit classes by actor and by the
 * hl7v2idversion flag. No sourceDomains are passed up, so the base class keeps them null.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.PIXQueryPatientIdentifierCrossReferenceConsumerAudit;
import com.lanbelor.audit.dicomsupp95.pix.PIXQueryPatientIdentifierCrossReferenceConsumerV3Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceConsumerAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceConsumerV3Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.extractor.GetIdentifiersQueryExtractor;
import com.lanbelor.hl7v3.extractor.GetIdentifiersResponseExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.util.MarshallerProvider;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02QueryByParameter;
import com.lanbelor.ws.soap.MessageInfo;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PIXQueryAuditCreator extends AuditMessageCreator {

	/**
	 * XML of the request's query-by-parameter, carried in the audit's participant object.
	 */
	private String queryString= null;
	/**
	 * v2-form IDs of every identifier the response returns, in order.
	 */
	private LinkedList<String> patients = new LinkedList<String>();
	
	public PIXQueryAuditCreator(String auditSourceID, boolean hl7v2idversion,IHEActor actor, MessageInfo info, PRPAIN201309UV02 body, PRPAIN201310UV02 response) throws JAXBException {
		// actor must not be null; the consumer audits its own request and any other actor audits
		// the response it sent back.
		super(auditSourceID,hl7v2idversion,actor,info,actor.equals(IHEActor.PAT_IDENTITY_CONSUMER) ? body : response);
		// The query is taken from body, so body must carry it even when the base class was given
		// the response.
		PRPAMT201307UV02QueryByParameter query = GetIdentifiersQueryExtractor.extractQueryByParameter(body);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Marshaller marshaller = MarshallerProvider.getPixManagerMarshaller();
		// toString decodes the marshalled bytes with the platform default charset.
		marshaller.marshal(query,os);
		queryString = os.toString();
		
		// Unlike the PDQ creator, every ID is kept as returned, with no source-domain preference
		// and no dropping of null conversion results.
		List<II> ids=GetIdentifiersResponseExtractor.extractPatientIDs(response);
		if (ids!=null) {
			for (int i=0;i< ids.size();i++) {
				patients.add(AuditUtils.convertToV2(ids.get(i)));
			}
		}
				
	}

	
	@Override
	public List<Audit> getAudits(long millis) throws Exception {
		List<Audit> ret=null;
		// The consumer and manager branches are checked separately, and any other actor gives
		// null.
		if (actor.equals(IHEActor.PAT_IDENTITY_CONSUMER)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				// The first participant is the remote peer from the SOAP layer, and the second is
				// this host with the destination ID and SAML user. The message ID goes both into
				// the audit and into the participant object labelled "MSH-10", next to the query
				// XML.
				audit=new PatientIdentifierCrossReferenceConsumerAudit(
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
				// Carries the same fields as the v2 branch, with the participant object labelled
				// "II"; here messageID is the <id .../> string built by the base class.
				audit=new PatientIdentifierCrossReferenceConsumerV3Audit(
						  EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						  auditSourceID,
						  actor.name(),
						  "1", 
						  new ActiveParticipant(sourceUserId, sourceUserName,
								remoteHost,remoteIP, Integer.toString(2)),
						  new ActiveParticipant(destinationUserId, samlUser,
								  HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						  dataEntererID==null ? null : new ActiveParticipant(dataEntererID,"Data Enterer ID"),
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
		// Manager audits carry no data enterer and pass "4" where the consumer passes "1".
		if (actor.equals(IHEActor.PAT_IDENTITY_X_REF_MGR)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				audit=new PIXQueryPatientIdentifierCrossReferenceConsumerAudit(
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
				audit=new PIXQueryPatientIdentifierCrossReferenceConsumerV3Audit(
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
			// Holds a single element in a fixed-size list.
			ret=Arrays.asList(audit);
		}
		
		return ret;
	}



	

}
