/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-64.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * A change of XAD-PID link (ITI-64) as the patient identity cross-reference manager audits it:
 * the local patient, the subsumed one and the new and previous XAD-PIDs.
 */
public class XPIDPatientIdentityCrossReferenceManagerAudit extends Audit
{
	public XPIDPatientIdentityCrossReferenceManagerAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, byte[] messageID,
			String sourcePatientID, String donorPatientID, String newXPID, String oldXPID)
	{
		super(PATIENT_RECORD, "U", "ITI-64", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addPatient(sourcePatientID, "II", messageID);
		addPatient(donorPatientID, "II", messageID);
		addPatient(newXPID, "II", messageID);
		addPatient(oldXPID, "II", messageID);
	}
}
