/*
 * Carries a discovery result out to the caller. Both constructors set every field once, and this
 * class adds only getters, so the values stay exactly as the constructor got them.
 */
package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.interfaces.XCPDPatient;

import java.util.List;

/**
 * The response of a cross gateway patient discovery: the patients found with their home
 * communities, the query ack counts and the query id.
 */
public class XcpdResponse extends V3QueryResponse
{
	/**
	 * Null when the constructor was given null, so a caller that loops over it must check first.
	 */
	protected List<XCPDPatient> patients = null;

	/**
	 * The three count values are kept as received, and each may be null. No check ties current and
	 * remaining to total.
	 */
	protected INT resultTotalQuantity;

	protected INT resultCurrentQuantity;

	protected INT resultRemainingQuantity;

	/**
	 * Identifies the query this result answers.
	 */
	protected II queryID = null;

	/**
	 * All arguments are kept as given, null included.
	 */
	public XcpdResponse(List<XCPDPatient> patients, CS queryResponseCode, INT resultTotalQuantity,
			INT resultCurrentQuantity, INT resultRemainingQuantity, II queryID, List<CE> triggerReason,
			List<CD> mitigatedReason)
	{
		// Delegates to the six-argument constructor, then sets the detected-issue reasons, which
		// the superclass constructor does not take.
		this(patients, queryResponseCode, resultTotalQuantity, resultCurrentQuantity, resultRemainingQuantity, queryID);
		this.triggerReason = triggerReason;
		this.mitigatedReason = mitigatedReason;
	}

	public XcpdResponse(List<XCPDPatient> patients, CS queryResponseCode, INT resultTotalQuantity,
			INT resultCurrentQuantity, INT resultRemainingQuantity, II queryID)
	{
		super(queryResponseCode);
		this.patients = patients;
		this.resultTotalQuantity = resultTotalQuantity;
		this.resultCurrentQuantity = resultCurrentQuantity;
		this.resultRemainingQuantity = resultRemainingQuantity;
		this.queryID = queryID;
	}

	public List<XCPDPatient> getPatients()
	{
		return patients;
	}

	public INT getResultTotalQuantity()
	{
		return resultTotalQuantity;
	}

	public INT getResultCurrentQuantity()
	{
		return resultCurrentQuantity;
	}

	public INT getResultRemainingQuantity()
	{
		return resultRemainingQuantity;
	}

	public II getQueryID()
	{
		return queryID;
	}
}
