/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-8.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * One half of a patient merge (ITI-8, HL7 v2) as the patient identity source audits it: the
 * surviving patient (updated) or the subsumed one (deleted).
 */
public class PatientIdentitySourcePatientIdentityMerge extends Audit
{
	public PatientIdentitySourcePatientIdentityMerge(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, byte[] messageID, String patientID, boolean isSurvivor)
	{
		super(PATIENT_RECORD, isSurvivor ? "U" : "D", "ITI-8", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addPatient(patientID, "MSH-10", messageID);
	}
}
