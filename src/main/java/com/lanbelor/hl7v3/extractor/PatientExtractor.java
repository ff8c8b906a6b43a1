package com.lanbelor.hl7v3.extractor;

import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.ST;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.interfaces.Person;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.List;

/**
 * Reads the demographics of a patient of any of the PRPA_MT2013xxUV02 models. Parts that the
 * {@link Person} interface lacks (birth place, personal relationships) are reached by their getters'
 * names, which all those models share. Every method gives null where the patient lacks the part.
 */
public class PatientExtractor
{
	/** HL7 code of the mother in a personal relationship */
	private static final String MOTHER = "MTH";

	/**
	 * The birth time of the patient's person in HL7 form (for example 19800101).
	 */
	public static String extractHL7BirthTime(Patient patient)
	{
		Person person = person(patient);
		return person == null || person.getBirthTime() == null ? null : person.getBirthTime().getValue();
	}

	/**
	 * The city of the address of the person's birth place.
	 */
	public static String extractBirthCity(Patient patient)
	{
		AD addr = (AD) get(get(person(patient), "getBirthPlace"), "getAddr");
		if (addr == null)
			return null;
		for (Serializable part : addr.getContent())
			if (part instanceof JAXBElement && "city".equals(((JAXBElement<?>) part).getName().getLocalPart()))
				return ((ST) ((JAXBElement<?>) part).getValue()).getValue();
		return null;
	}

	/**
	 * The code of the person's administrative gender (for example M, F, UN).
	 */
	public static String extractAdministrativeGenderCode(Patient patient)
	{
		Person person = person(patient);
		return person == null || person.getAdministrativeGenderCode() == null ? null : person.getAdministrativeGenderCode().getCode();
	}

	/**
	 * The name at index of the person's mother (the holder of the first personal relationship with
	 * the code MTH), as it is given; a mother's maiden name is sent this way.
	 */
	public static EN extractRawMotherName(Patient patient, int index)
	{
		Object relationships = get(person(patient), "getPersonalRelationship");
		if (relationships == null)
			return null;
		for (Object relationship : (List<?>) relationships)
		{
			CE code = (CE) get(relationship, "getCode");
			if (code != null && MOTHER.equals(code.getCode()))
			{
				List<?> names = (List<?>) get(get(relationship, "getRelationshipHolder1"), "getName");
				return names == null || index < 0 || index >= names.size() ? null : (EN) names.get(index);
			}
		}
		return null;
	}

	private static Person person(Patient patient)
	{
		return patient == null || patient.getPatientPerson() == null ? null : patient.getPatientPerson().getValue();
	}

	/** The value of the getter, a JAXBElement unwrapped; null for a null bean or one without the getter */
	private static Object get(Object bean, String getter)
	{
		if (bean == null)
			return null;
		try
		{
			Object value = bean.getClass().getMethod(getter).invoke(bean);
			return value instanceof JAXBElement ? ((JAXBElement<?>) value).getValue() : value;
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot read " + getter + " of " + bean.getClass().getSimpleName(), e);
		}
	}
}
