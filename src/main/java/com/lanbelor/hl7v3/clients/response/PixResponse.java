package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;

import java.util.List;

/**
 * The response of a PIX query: the ids of the patient and its ids in other domains.
 */
public class PixResponse extends V3QueryResponse
{
	protected List<II> patientIds = null;

	protected List<II> otherIds = null;

	/**
	 * The lists are kept as given, null included.
	 */
	public PixResponse(List<II> patientIds, List<II> otherIds, CS queryResponseCode)
	{
		super(queryResponseCode);
		this.patientIds = patientIds;
		this.otherIds = otherIds;
	}

	public List<II> getPatientIds()
	{
		return patientIds;
	}

	public List<II> getOtherIds()
	{
		return otherIds;
	}
}
