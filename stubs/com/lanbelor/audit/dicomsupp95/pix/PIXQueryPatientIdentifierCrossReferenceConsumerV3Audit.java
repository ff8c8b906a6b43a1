/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-45.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

import java.util.List;

/**
 * A PIXV3 query (ITI-45, HL7 v3) as the patient identifier cross-reference manager audits the
 * consumer's query, with the patients returned.
 */
public class PIXQueryPatientIdentifierCrossReferenceConsumerV3Audit extends Audit
{
	public PIXQueryPatientIdentifierCrossReferenceConsumerV3Audit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			byte[] messageID, List<String> patients, ParticipantObject query)
	{
		super(QUERY, "E", "ITI-45", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, null);
		addPatients(patients, query.getDetailType(), messageID);
		addQuery(query, null);
	}
}
