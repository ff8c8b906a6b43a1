package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.II;

import jakarta.xml.soap.SOAPBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads ids out of the HL7 v3 message in a SOAP body, without unmarshalling it.
 */
public class SoapExtractor
{
	private static final String HL7 = "urn:hl7-org:v3";

	/** Elements whose id children are ids of a patient */
	private static final Set<String> PATIENT_ROLES = Set.of("patient", "asOtherIDs", "priorRegisteredRole");

	/** Query parameters whose value children are ids of a patient */
	private static final Set<String> PATIENT_PARAMETERS = Set.of("patientIdentifier", "livingSubjectId");

	/**
	 * The id of the message and, for an acknowledgement, the id of the message it acknowledges;
	 * each as its root, followed by ^ and the extension when it has one. Empty when the body holds
	 * no message.
	 */
	public static List<String> extractMessageIds(SOAPBody body)
	{
		List<String> ids = new ArrayList<String>();
		Element message = firstChild(body, null);
		if (message != null)
		{
			addMessageId(ids, firstChild(message, "id"));
			Element ack = firstChild(message, "acknowledgement");
			if (ack != null && firstChild(ack, "targetMessage") != null)
				addMessageId(ids, firstChild(firstChild(ack, "targetMessage"), "id"));
		}
		return ids;
	}

	/**
	 * The ids of the patients of the message, in document order: the ids of its patient roles
	 * (patient, its other ids, a replaced patient) and the values of its patient id query parameters.
	 * Null when the body holds no message.
	 */
	public static List<II> extractPatientGroupedIds(SOAPBody body)
	{
		if (firstChild(body, null) == null)
			return null;
		List<II> ids = new ArrayList<II>();
		NodeList elements = body.getElementsByTagNameNS(HL7, "*");
		for (int i = 0; i < elements.getLength(); i++)
		{
			Element element = (Element) elements.item(i);
			String parent = element.getParentNode().getLocalName();
			if ((element.getLocalName().equals("id") && PATIENT_ROLES.contains(parent))
					|| (element.getLocalName().equals("value") && PATIENT_PARAMETERS.contains(parent)))
			{
				II ii = new II();
				ii.setRoot(attribute(element, "root"));
				ii.setExtension(attribute(element, "extension"));
				ii.setAssigningAuthorityName(attribute(element, "assigningAuthorityName"));
				ids.add(ii);
			}
		}
		return ids;
	}

	private static void addMessageId(List<String> ids, Element id)
	{
		if (id != null && id.hasAttribute("root"))
			ids.add(id.getAttribute("root") + (id.hasAttribute("extension") ? "^" + id.getAttribute("extension") : ""));
	}

	private static String attribute(Element element, String name)
	{
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The first child element with that local name (any name for null), or null. */
	private static Element firstChild(Node parent, String localName)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(node.getLocalName())))
				return (Element) node;
		return null;
	}
}
