package com.lanbelor.hl7v3.ws.soap;

import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Node;

/**
 * Validates the HL7 v3 message of each outgoing SOAP body against the schema of its interaction
 * (schema/HL7V3/NE2008/multicacheschemas/&lt;interaction id&gt;.xsd on the classpath). An invalid
 * message, or one whose schema is not there, is not sent: the call fails with the validation error.
 * Incoming messages are not checked.
 */
public class XMLValidationHandler implements SOAPHandler<SOAPMessageContext>
{
	private static final String SCHEMAS = "/schema/HL7V3/NE2008/multicacheschemas/";

	/** An interaction id at the start of a message element name, like PRPA_IN201302UV02 */
	private static final Pattern INTERACTION = Pattern.compile("^[A-Z]{4}_[A-Z]{2}\\d{6}[A-Z]{2}\\d{2}");

	/** Compiled schemas by interaction id, shared by all handlers */
	private static final Map<String, Schema> SCHEMA_CACHE = new ConcurrentHashMap<String, Schema>();

	@Override
	public boolean handleMessage(SOAPMessageContext context)
	{
		if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)))
			return true;
		Node message = null;
		try
		{
			message = context.getMessage().getSOAPBody().getFirstChild();
			while (message != null && message.getNodeType() != Node.ELEMENT_NODE)
				message = message.getNextSibling();
			if (message == null)
				throw new IllegalArgumentException("The SOAP body holds no message");
			getSchema(message.getLocalName()).newValidator().validate(new DOMSource(message));
		}
		catch (Exception e)
		{
			throw new WebServiceException("Outgoing message " + (message != null ? message.getLocalName() + " " : "")
					+ "is not valid: " + e.getMessage(), e);
		}
		return true;
	}

	private static Schema getSchema(String element) throws Exception
	{
		Matcher matcher = INTERACTION.matcher(element);
		if (!matcher.find())
			throw new IllegalArgumentException("No interaction id in the element name " + element);
		String interaction = matcher.group();
		Schema schema = SCHEMA_CACHE.get(interaction);
		if (schema == null)
		{
			URL url = XMLValidationHandler.class.getResource(SCHEMAS + interaction + ".xsd");
			if (url == null)
				throw new IllegalArgumentException("No schema for " + interaction + " on the classpath");
			schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
			SCHEMA_CACHE.put(interaction, schema);
		}
		return schema;
	}

	@Override
	public boolean handleFault(SOAPMessageContext context)
	{
		return true;
	}

	@Override
	public void close(MessageContext context)
	{
	}

	@Override
	public Set<QName> getHeaders()
	{
		return null;
	}
}
