/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-44.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * A patient identity feed (ITI-44, HL7 v3) as the patient identity source audits it: a created,
 * updated or deleted patient.
 * A feed that neither updates nor deletes creates, so isCreate needs no test of its own.
 */
public class PatientIdentitySourceV3Audit extends Audit
{
	public PatientIdentitySourceV3Audit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, byte[] messageID, String patientID,
			boolean isUpdate, boolean isCreate, boolean isDelete)
	{
		super(PATIENT_RECORD, actionCode(isUpdate, isDelete), "ITI-44", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addPatient(patientID, "II", messageID);
	}
}
