package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.AcknowledgementType;
import com.lanbelor.hl7v3.ws.common.CS;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an HL7 v3 exchange as a client sees it: the acknowledgement type code, its
 * details, the throwable of a failed exchange and the client's log.
 */
public class V3Response
{
	protected CS acknowledgmentTypeCode = null;

	protected List<AcknowledgementDetail> acknowledgementDetails = new ArrayList<AcknowledgementDetail>();

	protected Throwable throwable = null;

	protected String log = null;

	public CS getAcknowledgmentTypeCode()
	{
		return acknowledgmentTypeCode;
	}

	public void setAcknowledgmentTypeCode(CS acknowledgmentTypeCode)
	{
		this.acknowledgmentTypeCode = acknowledgmentTypeCode;
	}

	/**
	 * Sets the code of the given type (for example AE), or none for null.
	 */
	public void setAcknowledgmentTypeCode(AcknowledgementType type)
	{
		CS code = null;
		if (type != null)
		{
			code = new CS();
			code.setCode(type.value());
		}
		this.acknowledgmentTypeCode = code;
	}

	public List<AcknowledgementDetail> getAcknowledgementDetails()
	{
		return acknowledgementDetails;
	}

	public void addAcknowledgementDetail(AcknowledgementDetail detail)
	{
		this.acknowledgementDetails.add(detail);
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	public void setThrowable(Throwable throwable)
	{
		this.throwable = throwable;
	}

	public String getLog()
	{
		return log;
	}

	public void setLog(String log)
	{
		this.log = log;
	}

	/**
	 * True when no throwable is attached and the acknowledgement type code is AA or CA (accepted).
	 * A response without a code is not a success.
	 */
	public boolean isSuccess()
	{
		return throwable == null && acknowledgmentTypeCode != null
				&& (AcknowledgementType.AA.value().equals(acknowledgmentTypeCode.getCode())
						|| AcknowledgementType.CA.value().equals(acknowledgmentTypeCode.getCode()));
	}
}
