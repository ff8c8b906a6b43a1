/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-55.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

import java.util.List;

/**
 * A cross gateway patient discovery (ITI-55) as the responding gateway audits it: the patients
 * returned and the query of the community homeCommunityID.
 */
public class XCPDRespondingGatewayAudit extends Audit
{
	public XCPDRespondingGatewayAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ParticipantObject query, String homeCommunityID, List<String> patients)
	{
		super(QUERY, "E", "ITI-55", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, null);
		addPatients(patients, query.getDetailType(), query.getDetailValue());
		addQuery(query, homeCommunityID);
	}
}
