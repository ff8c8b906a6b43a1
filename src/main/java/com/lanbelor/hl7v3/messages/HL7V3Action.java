/*
 * Ties each HL7 v3 request to the local name of its SOAP body element, its WS-Addressing action
 * and a log description, and works out which request a SOAP message carries. The constructor
 * builds each action from the fixed prefix urn:hl7-org:v3:, the element name and a suffix.
 * forSoapMessage tries the Action header first and reads the body element only when no header
 * action matches. Several constants share an element, so in that fallback the declaration order
 * decides.
 */
package com.lanbelor.hl7v3.messages;

import jakarta.xml.soap.SOAPBody;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPHeader;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The HL7 v3 requests the clients send, each with its WS-Addressing action and a description for
 * logs.
 */
public enum HL7V3Action
{
	PIX_RECORD_ADDED("PRPA_IN201301UV02", "", "Patient Registry Record Added"),
	PIX_RECORD_REVISED("PRPA_IN201302UV02", "", "Patient Registry Record Revised"),
	PIX_RECORD_NULLIFIED("PRPA_IN201303UV02", "", "Patient Registry Record Nullified"),
	PIX_DUPLICATES_RESOLVED("PRPA_IN201304UV02", "", "Patient Registry Duplicates Resolved"),
	PIX_QUERY("PRPA_IN201309UV02", "", "Patient Registry Get Identifiers Query"),
	PDQ_QUERY("PRPA_IN201305UV02", "", "Patient Registry Find Candidates Query"),
	/**
	 * The suffix gives the action urn:hl7-org:v3:QUQI_IN000003UV01_Continue, while the element
	 * stays QUQI_IN000003UV01.
	 */
	PDQ_QUERY_CONTINUE("QUQI_IN000003UV01", "_Continue", "Find Candidates Query Continuation"),
	PDQ_QUERY_CANCEL("QUQI_IN000003UV01_Cancel", "", "Find Candidates Query Cancel"),
	/**
	 * This constant shares its element with PDQ_QUERY, so only the Action header can select it; by
	 * body element alone PDQ_QUERY wins, being declared first.
	 */
	XCPD_QUERY("PRPA_IN201305UV02", ":CrossGatewayPatientDiscovery", "Cross Gateway Patient Discovery"),
	PAM_AMBULATORY_STARTED("PRPA_IN401001UV02", "", "Ambulatory Encounter Started"),
	PAM_AMBULATORY_REVISED("PRPA_IN401002UV02", "", "Ambulatory Encounter Revised"),
	PAM_AMBULATORY_COMPLETED("PRPA_IN401003UV02", "", "Ambulatory Encounter Completed"),
	PAM_AMBULATORY_ABORTED("PRPA_IN401004UV02", "", "Ambulatory Encounter Aborted"),
	PAM_AMBULATORY_NULLIFIED("PRPA_IN401006UV02", "", "Ambulatory Encounter Nullified"),
	PAM_INPATIENT_STARTED("PRPA_IN402001UV02", "", "Inpatient Encounter Started"),
	PAM_INPATIENT_REVISED("PRPA_IN402002UV02", "", "Inpatient Encounter Revised"),
	PAM_INPATIENT_COMPLETED("PRPA_IN402003UV02", "", "Inpatient Encounter Completed"),
	PAM_INPATIENT_ABORTED("PRPA_IN402004UV02", "", "Inpatient Encounter Aborted"),
	PAM_INPATIENT_NULLIFIED("PRPA_IN402006UV02", "", "Inpatient Encounter Event Nullified"),
	PAM_INPATIENT_DISCHARGE_CANCELLED("PRPA_IN402007UV02", "", "Inpatient Encounter Discharge Cancelled"),
	PAM_EMERGENCY_STARTED("PRPA_IN403001UV02", "", "Emergency Encounter Started"),
	PAM_EMERGENCY_REVISED("PRPA_IN403002UV02", "", "Emergency Encounter Revised"),
	PAM_EMERGENCY_COMPLETED("PRPA_IN403003UV02", "", "Emergency Encounter Completed"),
	PAM_EMERGENCY_ABORTED("PRPA_IN403004UV02", "", "Emergency Encounter Aborted"),
	PAM_EMERGENCY_NULLIFIED("PRPA_IN403006UV02", "", "Emergency Encounter Nullified"),
	PAM_LOCATION_CHANGED("PRPA_IN302011UV02", "", "Patient Location Changed"),
	PAM_LOCATION_CHANGE_CANCELLED("PRPA_IN302012UV02", "", "Patient Location Change Cancelled"),
	PAM_ADMISSION_SCHEDULED("PRPA_IN412001UV02", "", "Inpatient Admission Scheduled"),
	PAM_SCHEDULED_ADMISSION_REVISED("PRPA_IN412002UV02", "", "Scheduled Inpatient Admission Revised"),
	PAM_SCHEDULED_ADMISSION_CANCELLED("PRSC_IN020101UV01", "", "Scheduled Inpatient Admission Cancelled");

	private static final String WSA = "http://www.w3.org/2005/08/addressing";

	/** Local name of the message's element in the SOAP body */
	public final String element;

	/** WS-Addressing action */
	public final String action;

	/** Description for logs */
	public final String description;

	HL7V3Action(String element, String actionSuffix, String description)
	{
		this.element = element;
		// For example, PIX_QUERY gets urn:hl7-org:v3:PRPA_IN201309UV02 and XCPD_QUERY gets
		// urn:hl7-org:v3:PRPA_IN201305UV02:CrossGatewayPatientDiscovery.
		this.action = "urn:hl7-org:v3:" + element + actionSuffix;
		this.description = description;
	}

	/**
	 * The action of the message in the context: the one named by its WS-Addressing Action header,
	 * else (without addressing) the first one whose element is the body's message element; null when
	 * neither is known.
	 */
	public static HL7V3Action forSoapMessage(SOAPMessageContext context) throws SOAPException
	{
		SOAPHeader header = context.getMessage().getSOAPHeader();
		if (header != null)
		{
			NodeList actions = header.getElementsByTagNameNS(WSA, "Action");
			// Only the first Action element counts, and its text is trimmed so surrounding
			// whitespace still matches; an action no constant has falls through to the body.
			if (actions.getLength() > 0)
				for (HL7V3Action value : values())
					if (value.action.equals(actions.item(0).getTextContent().trim()))
						return value;
		}
		SOAPBody body = context.getMessage().getSOAPBody();
		// The loop skips text and other non-element nodes until it reaches the body's first
		// element.
		for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling())
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				for (HL7V3Action value : values())
					if (value.element.equals(node.getLocalName()))
						return value;
				// The search stops at the first element whether it matched or not, so a later
				// sibling never decides the action.
				break;
			}
		// Reached when the header action is unknown or missing and the first body element matches
		// no constant, or the body has no element child.
		return null;
	}
}
