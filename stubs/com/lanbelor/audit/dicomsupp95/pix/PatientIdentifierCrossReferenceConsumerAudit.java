/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-9.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

import java.util.List;

/**
 * A PIX query (ITI-9, HL7 v2) as the patient identifier cross-reference consumer audits it, with
 * the patients returned.
 */
public class PatientIdentifierCrossReferenceConsumerAudit extends Audit
{
	public PatientIdentifierCrossReferenceConsumerAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, byte[] messageID, List<String> patients, ParticipantObject query)
	{
		super(QUERY, "E", "ITI-9", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addPatients(patients, query.getDetailType(), messageID);
		addQuery(query, null);
	}
}
