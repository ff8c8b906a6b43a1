/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit message of ITI-55.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

/**
 * A cross gateway patient discovery (ITI-55) as the initiating gateway audits it: the query, sent
 * to the community homeCommunityID.
 */
public class XCPDInitiatingGatewayAudit extends Audit
{
	public XCPDInitiatingGatewayAudit(EventOutcomeIndicatorCodes outcome, String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination,
			ActiveParticipant dataEnterer, ParticipantObject query, String homeCommunityID)
	{
		super(QUERY, "E", "ITI-55", outcome, auditSourceID, enterpriseSiteID, sourceTypeCode, source, destination, dataEnterer);
		addQuery(query, homeCommunityID);
	}
}
