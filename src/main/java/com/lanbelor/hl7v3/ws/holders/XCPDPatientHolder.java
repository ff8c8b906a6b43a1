package com.lanbelor.hl7v3.ws.holders;

import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.interfaces.XCPDPatient;

/**
 * A patient found by a cross gateway patient discovery, with the home community ID of the
 * responding gateway that holds it.
 */
public class XCPDPatientHolder implements XCPDPatient
{
	private final PRPAMT201310UV02Patient patient;

	private final String homeCommunityID;

	public XCPDPatientHolder(PRPAMT201310UV02Patient patient, String homeCommunityID)
	{
		this.patient = patient;
		this.homeCommunityID = homeCommunityID;
	}

	@Override
	public PRPAMT201310UV02Patient getPatient()
	{
		return patient;
	}

	@Override
	public String getHomeCommunityID()
	{
		return homeCommunityID;
	}
}
