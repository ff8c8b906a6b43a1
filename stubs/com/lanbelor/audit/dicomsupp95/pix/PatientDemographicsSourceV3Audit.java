/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-47.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

import java.util.List;

/**
 * A patient demographics query (ITI-47, HL7 v3) as the patient demographics supplier audits it,
 * with the patients returned.
 */
public class PatientDemographicsSourceV3Audit extends Audit
{
	public PatientDemographicsSourceV3Audit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			byte[] messageID, List<String> patients, ParticipantObject query)
	{
		super(QUERY, "E", "ITI-47", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, null);
		addPatients(patients, query.getDetailType(), messageID);
		addQuery(query, null);
	}
}
