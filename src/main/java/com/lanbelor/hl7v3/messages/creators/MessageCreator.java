package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.TS;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import jakarta.xml.bind.JAXBElement;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base of the creators of HL7 v3 messages. The constructor builds the message header: a new
 * message id (a UUID), the creation time, the interaction id, processing code P, processing mode
 * T, accept acknowledgement code AL and, when a trigger event is given, the control act process
 * (class CACT, mood EVN) with the trigger event code. The public methods add the parties that the
 * clients set: sender and receivers, author, data enterer, reason code and custodian.
 * <p>
 * The generated classes of the interactions differ in type but share their property names (every
 * message has a sender, a receiver list and a control act process, each typed per interaction), so
 * the parts are built by property name: the protected helpers read and write the generated fields
 * by name and create values of their declared types, wrapping values of JAXBElement properties
 * through the ObjectFactory. A subclass passes its message to the constructor, builds the parts of
 * its interaction with these helpers or the typed getters of {@link #message}, and may override
 * {@link #getMessage()} to finish the message. Helpers for subclasses:
 * <ul>
 * <li>{@link #get(Object, String)}: a property's value (a JAXBElement unwrapped), or null;</li>
 * <li>{@link #list(Object, String)}: a list property's live list;</li>
 * <li>{@link #child(Object, String)}: a property's value, created when there is none (the first
 * element of a list property);</li>
 * <li>{@link #create(Object, String)}: a new value of a property, replacing the old one (appended
 * to a list property);</li>
 * <li>{@link #set(Object, String, Object)}: sets a value (appends it to a list property);</li>
 * <li>{@link #attr(Object, String, String)}: sets a coded attribute (String, list of String or
 * generated enumeration) from its code;</li>
 * <li>{@link #code(Object, String, String, String)}: sets a new coded value (CS, CE, CD...) of a
 * property;</li>
 * <li>{@link #ii(String, String)}: a new instance identifier;</li>
 * <li>{@link #getControlActProcess()}, {@link #getRegistrationEvent()}: those parts of the message.</li>
 * </ul>
 * Property names are the generated field names (the element or attribute name, ITSVersion as
 * itsVersion). A name the class lacks throws IllegalArgumentException.
 */
public abstract class MessageCreator<M extends Message>
{
	/** Root of HL7 interaction ids */
	public static final String INTERACTION_ID_ROOT = "2.16.840.1.113883.1.6";

	/** Code system of HL7 trigger events */
	public static final String TRIGGER_EVENT_CODE_SYSTEM = "2.16.840.1.113883.1.18";

	private static final ObjectFactory FACTORY = new ObjectFactory();

	/** The message being built */
	protected final M message;

	/**
	 * Builds the header of the message.
	 *
	 * @param message a new message of the interaction
	 * @param interactionId for example PRPA_IN201302UV02
	 * @param triggerEventCode for example PRPA_TE201302UV02; null for a message without control act
	 *        process (an acknowledgement)
	 */
	protected MessageCreator(M message, String interactionId, String triggerEventCode)
	{
		this.message = message;
		attr(message, "itsVersion", "XML_1.0");
		set(message, "id", ii(UUID.randomUUID().toString(), null));
		TS creationTime = create(message, "creationTime");
		creationTime.setValue(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		set(message, "interactionId", ii(INTERACTION_ID_ROOT, interactionId));
		code(message, "processingCode", "P", null);
		code(message, "processingModeCode", "T", null);
		code(message, "acceptAckCode", "AL", null);
		if (triggerEventCode != null)
		{
			Object controlActProcess = child(message, "controlActProcess");
			attr(controlActProcess, "classCode", "CACT");
			attr(controlActProcess, "moodCode", "EVN");
			code(controlActProcess, "code", triggerEventCode, TRIGGER_EVENT_CODE_SYSTEM);
		}
	}

	/**
	 * The message as built so far; later calls on the creator still change it.
	 */
	public M getMessage()
	{
		return message;
	}

	/**
	 * Sets the sending device with its id and, when given, the id of the organization it acts for.
	 */
	public void setSender(II device, II organization)
	{
		device(create(message, "sender"), "SND", device, organization);
	}

	/**
	 * Adds a receiving device with its id and, when given, the id of the organization it acts for.
	 */
	public void addReceiver(II device, II organization)
	{
		device(create(message, "receiver"), "RCV", device, organization);
	}

	/**
	 * Sets the id of the person who is author of the control act (replacing an author person set
	 * before; an author device stays).
	 */
	public void setAuthorAssignedPersonId(II id)
	{
		setAuthor("assignedPerson", id);
	}

	/**
	 * Sets the id of the device that is author of the control act (replacing an author device set
	 * before; an author person stays).
	 */
	public void setAuthorAssignedDeviceId(II id)
	{
		setAuthor("assignedDevice", id);
	}

	/**
	 * Adds a data enterer of the control act: the assigned person's id and, when given, its name.
	 */
	public void addDataEnterer(II id, PN name)
	{
		Object enterer = create(getControlActProcess(), "dataEnterer");
		attr(enterer, "typeCode", "ENT");
		Object assigned = child(enterer, "assignedPerson");
		attr(assigned, "classCode", "ASSIGNED");
		if (id != null)
			set(assigned, "id", id);
		if (name != null)
		{
			Object person = child(assigned, "assignedPerson");
			attr(person, "classCode", "PSN");
			attr(person, "determinerCode", "INSTANCE");
			set(person, "name", name);
		}
	}

	/**
	 * Adds a reason code to the control act process.
	 */
	public void addControlActProcessReasonCode(CE code)
	{
		set(getControlActProcess(), "reasonCode", code);
	}

	/**
	 * Sets the custodian of the registration event (messages of registrations only): the assigned
	 * entity's id, unknown (null flavor NI) when not given, and the name of its organization when
	 * given. The model requires a custodian with an id, so one is set even with both null.
	 */
	public void addCustodian(II id, String name)
	{
		if (id == null)
		{
			id = new II();
			id.getNullFlavor().add("NI");
		}
		Object custodian = create(getRegistrationEvent(), "custodian");
		attr(custodian, "typeCode", "CST");
		Object entity = child(custodian, "assignedEntity");
		attr(entity, "classCode", "ASSIGNED");
		set(entity, "id", id);
		if (name != null)
		{
			Object organization = child(entity, "assignedOrganization");
			attr(organization, "classCode", "ORG");
			attr(organization, "determinerCode", "INSTANCE");
			EN en = create(organization, "name");
			en.getContent().add(name);
		}
	}

	/**
	 * The control act process of the message.
	 */
	protected Object getControlActProcess()
	{
		return child(message, "controlActProcess");
	}

	/**
	 * The registration event of the first subject of the control act process, created with the
	 * subject (SUBJ), the event (REG, EVN, status active) and its subject1 (SBJ) when missing.
	 */
	protected Object getRegistrationEvent()
	{
		Object subject = child(getControlActProcess(), "subject");
		Object event = get(subject, "registrationEvent");
		if (event == null)
		{
			attr(subject, "typeCode", "SUBJ");
			event = child(subject, "registrationEvent");
			attr(event, "classCode", "REG");
			attr(event, "moodCode", "EVN");
			code(event, "statusCode", "active", null);
			attr(child(event, "subject1"), "typeCode", "SBJ");
		}
		return event;
	}

	private static void device(Object communicationFunction, String typeCode, II deviceId, II organizationId)
	{
		attr(communicationFunction, "typeCode", typeCode);
		Object device = child(communicationFunction, "device");
		attr(device, "classCode", "DEV");
		attr(device, "determinerCode", "INSTANCE");
		if (deviceId != null)
			set(device, "id", deviceId);
		if (organizationId != null)
		{
			Object agent = child(device, "asAgent");
			attr(agent, "classCode", "AGNT");
			Object organization = child(agent, "representedOrganization");
			attr(organization, "classCode", "ORG");
			attr(organization, "determinerCode", "INSTANCE");
			set(organization, "id", organizationId);
		}
	}

	/** assignedPerson or assignedDevice of its own authorOrPerformer */
	private void setAuthor(String kind, II id)
	{
		Object author = null;
		for (Object x : list(getControlActProcess(), "authorOrPerformer"))
			if (get(x, kind) != null)
				author = x;
		if (author == null)
		{
			author = create(getControlActProcess(), "authorOrPerformer");
			attr(author, "typeCode", "AUT");
		}
		Object assigned = create(author, kind);
		attr(assigned, "classCode", "ASSIGNED");
		set(assigned, "id", id);
	}

	/**
	 * A new instance identifier.
	 */
	protected static II ii(String root, String extension)
	{
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}

	/**
	 * Sets a new coded value of the property's type (appended to a list property) and returns it.
	 */
	protected static <T extends CD> T code(Object bean, String property, String code, String codeSystem)
	{
		T value = create(bean, property);
		value.setCode(code);
		value.setCodeSystem(codeSystem);
		return value;
	}

	/**
	 * The value of the property (the value of a JAXBElement), or null.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T get(Object bean, String property)
	{
		Object value = read(field(bean, property), bean);
		return (T) (value instanceof JAXBElement ? ((JAXBElement<?>) value).getValue() : value);
	}

	/**
	 * The live list of a list property, created when null.
	 */
	@SuppressWarnings("unchecked")
	protected static List<Object> list(Object bean, String property)
	{
		Field field = field(bean, property);
		List<Object> list = (List<Object>) read(field, bean);
		if (list == null)
		{
			list = new ArrayList<Object>();
			write(field, bean, list);
		}
		return list;
	}

	/**
	 * The value of the property, or a new one set on it when it has none; for a list property its
	 * first element, or a new one appended when it is empty.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T child(Object bean, String property)
	{
		Field field = field(bean, property);
		Object value = List.class.isAssignableFrom(field.getType()) ? list(bean, property).stream().findFirst().orElse(null)
				: get(bean, property);
		return value != null ? (T) value : create(bean, property);
	}

	/**
	 * A new value of the property's type, set on it (replacing the old one) or appended to a list
	 * property.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T create(Object bean, String property)
	{
		try
		{
			Object value = valueType(field(bean, property)).getDeclaredConstructor().newInstance();
			set(bean, property, value);
			return (T) value;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create " + property + " of " + bean.getClass().getSimpleName(), e);
		}
	}

	/**
	 * Sets the value of the property (wrapped into its JAXBElement through the ObjectFactory when
	 * the property is one), or appends it to a list property.
	 */
	protected static void set(Object bean, String property, Object value)
	{
		Field field = field(bean, property);
		if (List.class.isAssignableFrom(field.getType()))
			list(bean, property).add(value);
		else if (JAXBElement.class.isAssignableFrom(field.getType()) && value != null)
		{
			String name = "create" + field.getDeclaringClass().getSimpleName() + Character.toUpperCase(field.getName().charAt(0))
					+ field.getName().substring(1);
			try
			{
				write(field, bean, ObjectFactory.class.getMethod(name, valueType(field)).invoke(FACTORY, value));
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalArgumentException("No ObjectFactory." + name, e);
			}
		}
		else
			write(field, bean, value);
	}

	/**
	 * Sets a coded attribute from its code: a String attribute to the code, a list attribute to the
	 * code alone, an enumeration attribute to the constant of that code.
	 */
	protected static void attr(Object bean, String property, String code)
	{
		Field field = field(bean, property);
		if (List.class.isAssignableFrom(field.getType()))
		{
			list(bean, property).clear();
			list(bean, property).add(code);
		}
		else if (field.getType().isEnum())
		{
			try
			{
				write(field, bean, field.getType().getMethod("fromValue", String.class).invoke(null, code));
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalArgumentException("No code " + code + " for " + property, e);
			}
		}
		else
			write(field, bean, code);
	}

	/** The declared type of the property, of its elements for a list, of its value for a JAXBElement */
	private static Class<?> valueType(Field field)
	{
		if (List.class.isAssignableFrom(field.getType()) || JAXBElement.class.isAssignableFrom(field.getType()))
			return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		return field.getType();
	}

	private static Field field(Object bean, String property)
	{
		for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(property);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(bean.getClass().getSimpleName() + " has no property " + property);
	}

	private static Object read(Field field, Object bean)
	{
		try
		{
			return field.get(bean);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void write(Field field, Object bean, Object value)
	{
		try
		{
			field.set(bean, value);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
