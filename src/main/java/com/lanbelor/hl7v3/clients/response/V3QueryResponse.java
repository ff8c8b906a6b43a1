package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;

import java.util.List;

/**
 * The response of a query: the query response code (OK, NF, AE, QE) and the codes of the detected
 * issues the responder gave, what would trigger the wanted result and what mitigated it.
 */
public class V3QueryResponse extends V3Response
{
	protected CS queryResponseCode = null;

	protected List<CE> triggerReason = null;

	protected List<CD> mitigatedReason = null;

	public V3QueryResponse(CS queryResponseCode)
	{
		this.queryResponseCode = queryResponseCode;
	}

	public CS getQueryResponseCode()
	{
		return queryResponseCode;
	}

	public List<CE> getTriggerReason()
	{
		return triggerReason;
	}

	public void setTriggerReason(List<CE> triggerReason)
	{
		this.triggerReason = triggerReason;
	}

	public List<CD> getMitigatedReason()
	{
		return mitigatedReason;
	}

	public void setMitigatedReason(List<CD> mitigatedReason)
	{
		this.mitigatedReason = mitigatedReason;
	}
}
