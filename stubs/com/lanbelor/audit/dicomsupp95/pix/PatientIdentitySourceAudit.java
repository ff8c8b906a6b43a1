/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-8.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * A patient identity feed (ITI-8, HL7 v2) as the patient identity source audits it: a created or,
 * with isUpdate, an updated patient.
 */
public class PatientIdentitySourceAudit extends Audit
{
	public PatientIdentitySourceAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, byte[] messageID, String patientID, boolean isUpdate)
	{
		super(PATIENT_RECORD, actionCode(isUpdate, false), "ITI-8", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addPatient(patientID, "MSH-10", messageID);
	}
}
