package com.lanbelor.hl7v3.clients.response;

import com.lanbelor.hl7v3.ws.common.AcknowledgementDetailType;
import com.lanbelor.hl7v3.ws.common.CE;

import java.util.ArrayList;
import java.util.List;

/**
 * One detail of an acknowledgement (error, warning or information), taken from a received
 * message or from a throwable of the client.
 */
public class AcknowledgementDetail
{
	private AcknowledgementDetailType typeCode = null;
	private CE code = null;
	private String text = null;
	private final List<String> location = new ArrayList<String>();

	/**
	 * Copies the type code, code, text and locations of a received detail.
	 */
	public AcknowledgementDetail(com.lanbelor.hl7v3.ws.interfaces.AcknowledgementDetail detail)
	{
		this.typeCode = detail.getTypeCode();
		this.code = detail.getCode();
		if (detail.getText() != null)
			this.text = detail.getText().getValue();
		if (detail.getLocation() != null)
			detail.getLocation().forEach(x -> location.add(x.getValue()));
	}

	/**
	 * An error detail whose text is the throwable's class and message.
	 */
	public AcknowledgementDetail(Throwable throwable)
	{
		this.typeCode = AcknowledgementDetailType.E;
		this.text = throwable.toString();
	}

	public AcknowledgementDetailType getTypeCode()
	{
		return typeCode;
	}

	public CE getCode()
	{
		return code;
	}

	public String getText()
	{
		return text;
	}

	public List<String> getLocation()
	{
		return location;
	}
}
