/*
 * Carries the result of a query: the returned patients, three result-count values, a query
 * identifier and, optionally, reason codes, while the response code is passed to the superclass
 * constructor. Both constructors take all of this up front, and only queryID and messageID can be
 * changed afterwards through setters.
 */
package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.List;

public class PdqResponse extends V3QueryResponse {
	
	protected II queryID=null;
	
	/**
	 * Neither constructor assigns this, so it stays null until setMessageID is called.
	 */
	protected II messageID=null;
	
    List<Patient> patients=null;

	protected INT resultTotalQuantity;

	protected INT resultCurrentQuantity;

	protected INT resultRemainingQuantity;
	
	public PdqResponse(
			List<Patient> patients,
			CS queryResponseCode,
			INT resultTotalQuantity, INT resultCurrentQuantity, INT resultRemainingQuantity,
			II queryID,
			List<CE> triggerReason,
			List<CD> mitigatedReason)
	{
		super(queryResponseCode);
		
		this.queryID=queryID;
			
		this.patients = patients;
	    this.resultTotalQuantity = resultTotalQuantity;
	    this.resultCurrentQuantity = resultCurrentQuantity;
	    this.resultRemainingQuantity = resultRemainingQuantity;
	    // triggerReason and mitigatedReason are declared in a supertype, and the shorter
	    // constructor below never assigns them.
	    this.triggerReason = triggerReason;
	    this.mitigatedReason = mitigatedReason;
	}
	
	public PdqResponse(
			List<Patient> patients,
			CS queryResponseCode,
			INT resultTotalQuantity, INT resultCurrentQuantity, INT resultRemainingQuantity,
			II queryID)
	{
		super(queryResponseCode);
			
		this.patients = patients;
	    this.resultTotalQuantity = resultTotalQuantity;
	    this.resultCurrentQuantity = resultCurrentQuantity;
	    this.resultRemainingQuantity = resultRemainingQuantity;
	    this.queryID=queryID;
	}
    
    /**
     * Returns the same list reference that was passed to the constructor, which may be null.
     */
    public List<Patient> getPatients() {
		return patients;
	}

	public INT getResultTotalQuantity() {
		return resultTotalQuantity;
	}
	
	public INT getResultCurrentQuantity() {
		return resultCurrentQuantity;
	}
	
	public INT getResultRemainingQuantity() {
		return resultRemainingQuantity;
	}
	
	public II getQueryID() {
		return queryID;
	}

	public void setQueryID(II queryID) {
		this.queryID = queryID;
	}

	public II getMessageID() {
		return messageID;
	}

	public void setMessageID(II messageID) {
		this.messageID = messageID;
	}
}
