package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.AcknowledgementDetailType;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.ED;
import com.lanbelor.hl7v3.ws.common.ST;

import java.util.List;

/**
 * One detail (error, warning or information) of an {@link Acknowledgement}.
 */
public interface AcknowledgementDetail
{
	AcknowledgementDetailType getTypeCode();

	CE getCode();

	ED getText();

	List<ST> getLocation();
}
