/*
 * Builds the audit record for creating, updating or deleting a patient identity, from the
 * PAT_IDENTITY_SRC or PAT_IDENTITY_X_REF_MGR side. Unlike the query creators, this one always
 * passes the given message to the base class, whatever the actor. The constructor stores the three
 * operation flags and one v2-form patient ID, preferring a root listed in sourceDomains. getAudits
 * picks the audit class by actor and by the hl7v2idversion flag. Only the V3 classes receive all
 * three flags.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceManagerAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceManagerV3Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentitySourceAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentitySourceV3Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.ws.soap.MessageInfo;

import java.util.Arrays;
import java.util.List;

public class PatientCRUDAuditCreator extends AuditMessageCreator{

	/**
	 * Null when the patient has no identifiers.
	 */
	private String patientID=null;
	/**
	 * The flags are stored as given; nothing here checks that only one of them is set.
	 */
	boolean isCreate;
	boolean isUpdate;
	boolean isDelete;
	
	public PatientCRUDAuditCreator(String auditSourceID, boolean hl7v2idversion,IHEActor actor, MessageInfo info,Message body, Patient patient, boolean isCreate, boolean isUpdate, boolean isDelete) {
		this(auditSourceID, hl7v2idversion, actor, info, body, patient, isCreate, isUpdate, isDelete, null);
	}
	
	public PatientCRUDAuditCreator(String auditSourceID, boolean hl7v2idversion,IHEActor actor, MessageInfo info,Message body, Patient patient, boolean isCreate, boolean isUpdate, boolean isDelete, List<String> sourceDomains) {
		super(auditSourceID,hl7v2idversion,actor,info,body, sourceDomains);
		this.isCreate=isCreate;
		this.isUpdate=isUpdate;
		this.isDelete=isDelete;
		// patient must not be null; the ID is chosen the same way as in the base class's
		// extractPatientID.
		patientID=extractPatientID(patient);
	}
	

	@Override
	public List<Audit> getAudits(long millis) throws Exception {
		List<Audit> ret=null;
		// The identity source and cross-reference manager checks are independent, and any other
		// actor returns null.
		if (actor.equals(IHEActor.PAT_IDENTITY_SRC)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				// messageID is null when body was null, so it is guarded here and passed on as
				// null instead of as bytes; the v2 class receives isUpdate only.
				audit=new PatientIdentitySourceAudit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"1",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						dataEntererID==null ? null : new ActiveParticipant(dataEntererID,"Data Enterer ID"),
						messageID!=null ? messageID.getBytes() : null,
						patientID,
						isUpdate);
			}
			else {
				// The V3 class also receives isCreate and isDelete, after isUpdate.
				audit=new PatientIdentitySourceV3Audit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"1",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						dataEntererID==null ? null : new ActiveParticipant(dataEntererID,"Data Enterer ID"),
						messageID!=null ? messageID.getBytes() : null,
						patientID,
						isUpdate,
						isCreate,
						isDelete);
			}
			ret=Arrays.asList(audit);
		}
		// Manager audits omit the data enterer and pass "4" where the source passes "1".
		if (actor.equals(IHEActor.PAT_IDENTITY_X_REF_MGR)) {
			Audit audit = null;
			
			if (hl7v2idversion) {
				// Takes the same two participants as the source audit: first the remote peer, then
				// this host with the SAML user.
				audit=new PatientIdentifierCrossReferenceManagerAudit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"4",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						messageID!=null ? messageID.getBytes() : null,
						patientID,
						isUpdate);
			}
			else {
				audit=new PatientIdentifierCrossReferenceManagerV3Audit(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS,
						auditSourceID,
						actor.name(),
						"4",
						new ActiveParticipant(sourceUserId,sourceUserName,remoteHost,remoteIP, Integer.toString(2)),
						new ActiveParticipant(destinationUserId,samlUser,HOST_NAME,HOST_ADDRESS, Integer.toString(2)),
						messageID!=null ? messageID.getBytes() : null,
						patientID,
						isUpdate,
						isCreate,
						isDelete);
			}
			ret=Arrays.asList(audit);
		}
		return ret;
	}

	

}
