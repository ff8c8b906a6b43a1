/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-8.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * One half of a patient merge (ITI-8, HL7 v2) as the patient identifier cross-reference manager
 * audits it: the surviving patient (updated) or the subsumed one (deleted).
 */
public class PatientIdentifierCrossReferenceManagerPatientIdentityMergeAudit extends Audit
{
	public PatientIdentifierCrossReferenceManagerPatientIdentityMergeAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			byte[] messageID, String patientID, boolean isSurvivor)
	{
		super(PATIENT_RECORD, isSurvivor ? "U" : "D", "ITI-8", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, null);
		addPatient(patientID, "MSH-10", messageID);
	}
}
