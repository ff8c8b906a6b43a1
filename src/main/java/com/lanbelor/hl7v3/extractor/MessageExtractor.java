package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.audit.creator.AuditUtils;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

/**
 * Reads the transmission wrapper and control act parts that every HL7 v3 message has. The
 * generated message classes share no type for these parts, so they are reached by their getters'
 * names.
 */
public class MessageExtractor
{
	/**
	 * The first ID of the sender device; null if there is none.
	 */
	public static II extractSenderID(Message message)
	{
		return (II) follow(message, "getSender", "getDevice", "getId");
	}

	/**
	 * The first ID of the first receiver device; null if there is none.
	 */
	public static II extractReceiverID(Message message)
	{
		return (II) follow(message, "getReceiver", "getDevice", "getId");
	}

	/**
	 * The first ID of the assigned person of the first data enterer, in HL7 v2 CX form; null if
	 * there is none.
	 */
	public static String extractDataEntererAssignedPersonID(Message message)
	{
		return AuditUtils.convertToV2((II) follow(message, "getControlActProcess", "getDataEnterer", "getAssignedPerson", "getId"));
	}

	/**
	 * Calls the getters one after the other, from the message on. A list gives its first entry and
	 * a JAXBElement its value; a missing part on the way gives null.
	 */
	private static Object follow(Object bean, String... getters)
	{
		for (String getter : getters)
		{
			if (bean == null) return null;
			try
			{
				bean = bean.getClass().getMethod(getter).invoke(bean);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalArgumentException(bean.getClass().getSimpleName() + " has no " + getter, e);
			}
			if (bean instanceof List) bean = ((List<?>) bean).isEmpty() ? null : ((List<?>) bean).get(0);
			if (bean instanceof JAXBElement) bean = ((JAXBElement<?>) bean).getValue();
		}
		return bean;
	}
}
