/*
 * Part of the stand-ins for the remote HL7 v3 servers: the accept acknowledgement
 * (MCCI_IN000002UV01) with which a stand-in answers a received message.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.messages.creators.MessageCreator;
import com.lanbelor.hl7v3.ws.common.ED;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.interfaces.Message;

public class AcceptAcknowledgementCreator extends MessageCreator<MCCIIN000002UV01>
{
	/**
	 * An acknowledgement of the received message: its sender becomes the receiver and its first
	 * receiver the sender; the acknowledgement has the type code and targets the received message
	 * id; an error text, when given, becomes an error detail.
	 *
	 * @param typeCode AA, AE or AR
	 */
	public AcceptAcknowledgementCreator(Message received, String typeCode, String errorText)
	{
		super(new MCCIIN000002UV01(), "MCCI_IN000002UV01", null);
		acknowledge(this, received, typeCode, errorText);
	}

	/**
	 * Makes the creator's message (one with an acknowledgement, such as a query response) an answer
	 * to the received message, as described for the constructor.
	 */
	static void acknowledge(MessageCreator<?> creator, Message received, String typeCode, String errorText)
	{
		Message message = creator.getMessage();
		code(message, "acceptAckCode", "NE", null);
		Object sender = get(received, "sender");
		if (sender != null)
			creator.addReceiver(deviceId(sender), null);
		Object receiver = list(received, "receiver").stream().findFirst().orElse(null);
		if (receiver != null)
			creator.setSender(deviceId(receiver), null);
		Object ack = create(message, "acknowledgement");
		code(ack, "typeCode", typeCode, null);
		set(child(ack, "targetMessage"), "id", received.getId());
		if (errorText != null)
		{
			Object detail = create(ack, "acknowledgementDetail");
			attr(detail, "typeCode", "E");
			ED text = new ED();
			text.setValue(errorText);
			set(detail, "text", text);
		}
	}

	/** The first id of the party's device, or null */
	private static II deviceId(Object party)
	{
		Object device = get(party, "device");
		return device == null ? null : (II) list(device, "id").stream().findFirst().orElse(null);
	}
}
