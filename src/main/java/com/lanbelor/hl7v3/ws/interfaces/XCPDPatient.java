package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;

/**
 * A patient found by a cross gateway patient discovery, with the community that holds it.
 */
public interface XCPDPatient
{
	PRPAMT201310UV02Patient getPatient();

	String getHomeCommunityID();
}
