/*
 * Part of the stand-ins for the remote HL7 v3 servers (PDQ supplier, responding gateway): finds the
 * patients of the shared PatientRegistry that match a find candidates query (PRPA_MT201306UV02).
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.extractor.PatientExtractor;
import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02LivingSubjectAdministrativeGender;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02LivingSubjectBirthPlaceName;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02LivingSubjectBirthTime;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02LivingSubjectId;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02LivingSubjectName;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02MothersMaidenName;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02ParameterList;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02PatientAddress;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02PatientStatusCode;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02PatientTelecom;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Person;
import com.lanbelor.hl7v3.ws.common.ST;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.interfaces.Person;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

final class PatientQuery
{
	/** Use code of a name to search with: its parts match the beginning of a name's parts */
	private static final String SEARCH = "SRCH";

	private static JAXBContext context;

	private PatientQuery()
	{
	}

	/**
	 * The query of the message, or null.
	 */
	static PRPAMT201306UV02QueryByParameter queryOf(PRPAIN201305UV02 message)
	{
		return message.getControlActProcess() == null || message.getControlActProcess().getQueryByParameter() == null ? null
				: message.getControlActProcess().getQueryByParameter().getValue();
	}

	/**
	 * The patients of the registry that meet every parameter of the query, a parameter being met
	 * when any of its values matches, as PRPA_MT201310UV02 patients in the registry's order. Names
	 * and addresses match part by part and by their text, ignoring case (a name with the use SRCH by
	 * the beginning of the parts), a birth time by its beginning. When the query names scoping
	 * organizations of other IDs, the patients keep only their IDs of those organizations, and those
	 * without are left out.
	 *
	 * @throws IllegalArgumentException for a query without parameters or with a parameter the
	 *         stand-in cannot evaluate; an {@link UnknownDomainException} for a scoping organization
	 *         that no stored id belongs to
	 */
	static List<PRPAMT201310UV02Patient> find(PRPAMT201306UV02QueryByParameter query)
	{
		PRPAMT201306UV02ParameterList list = query == null ? null : query.getParameterList();
		if (list == null)
			throw new IllegalArgumentException("The query has no parameter list");
		if (!list.getLivingSubjectBirthPlaceAddress().isEmpty() || !list.getLivingSubjectDeceasedTime().isEmpty()
				|| !list.getPrincipalCareProviderId().isEmpty() || !list.getPrincipalCareProvisionId().isEmpty())
			throw new IllegalArgumentException("Searching by birth place address, deceased time or care provider is not supported");
		List<Predicate<Patient>> criteria = new ArrayList<Predicate<Patient>>();
		for (PRPAMT201306UV02LivingSubjectId p : list.getLivingSubjectId())
			criteria.add(any(p.getValue(), (patient, id) -> patient.getId().stream().anyMatch(x -> Objects.equals(x.getRoot(), id.getRoot())
					&& Objects.equals(x.getExtension(), id.getExtension()))));
		for (PRPAMT201306UV02LivingSubjectName p : list.getLivingSubjectName())
			criteria.add(any(p.getValue(), (patient, name) -> person(patient).getName().stream().anyMatch(x -> matches(name, x))));
		for (PRPAMT201306UV02LivingSubjectBirthTime p : list.getLivingSubjectBirthTime())
		{
			refuseDuplicateSearch(p.getSemanticsText());
			criteria.add(any(p.getValue(), (patient, time) -> time.getValue() != null && PatientExtractor.extractHL7BirthTime(patient) != null
					&& PatientExtractor.extractHL7BirthTime(patient).startsWith(time.getValue())));
		}
		for (PRPAMT201306UV02LivingSubjectBirthPlaceName p : list.getLivingSubjectBirthPlaceName())
			criteria.add(any(p.getValue(), (patient, place) -> text(place.getContent()).equalsIgnoreCase(PatientExtractor.extractBirthCity(patient))));
		for (PRPAMT201306UV02LivingSubjectAdministrativeGender p : list.getLivingSubjectAdministrativeGender())
			criteria.add(any(p.getValue(), (patient, gender) -> gender.getCode() != null
					&& gender.getCode().equals(PatientExtractor.extractAdministrativeGenderCode(patient))));
		for (PRPAMT201306UV02PatientAddress p : list.getPatientAddress())
			criteria.add(any(p.getValue(), (patient, addr) -> person(patient).getAddr().stream().anyMatch(x -> partsMatch(addr.getContent(), x.getContent(), false))));
		for (PRPAMT201306UV02PatientTelecom p : list.getPatientTelecom())
			criteria.add(any(p.getValue(), (patient, tel) -> person(patient).getTelecom().stream().anyMatch(x -> x.getValue() != null
					&& x.getValue().equalsIgnoreCase(tel.getValue()))));
		for (PRPAMT201306UV02MothersMaidenName p : list.getMothersMaidenName())
			criteria.add(any(p.getValue(), (patient, name) -> motherNames(patient).stream().anyMatch(x -> matches(name, x))));
		for (PRPAMT201306UV02PatientStatusCode p : list.getPatientStatusCode())
		{
			refuseDuplicateSearch(p.getSemanticsText());
			criteria.add(patient -> p.getValue() != null && patient.getStatusCode() != null && p.getValue().getCode() != null
					&& p.getValue().getCode().equals(patient.getStatusCode().getCode()));
		}
		List<String> domains = list.getOtherIDsScopingOrganization().stream().flatMap(x -> x.getValue().stream()).map(II::getRoot).toList();
		for (String domain : domains)
			if (!PatientRegistry.shared().knows(domain))
				throw new UnknownDomainException("Unknown scoping organization of other IDs " + domain);
		if (criteria.isEmpty() && domains.isEmpty())
			throw new IllegalArgumentException("The query has no parameter");

		List<PRPAMT201310UV02Patient> found = new ArrayList<PRPAMT201310UV02Patient>();
		for (Patient patient : PatientRegistry.shared().patients())
			if (criteria.stream().allMatch(x -> x.test(patient)))
			{
				PRPAMT201310UV02Patient copy = copy(patient);
				if (!domains.isEmpty())
					copy.getId().removeIf(x -> !domains.contains(x.getRoot()));
				if (!copy.getId().isEmpty())
					found.add(copy);
			}
		return found;
	}

	/** The refusal of a query naming a scoping organization of other IDs unknown to the registry */
	static final class UnknownDomainException extends IllegalArgumentException
	{
		private static final long serialVersionUID = 1L;

		UnknownDomainException(String message)
		{
			super(message);
		}
	}

	/** A criterion met when the patient matches any of the values */
	private static <V> Predicate<Patient> any(List<V> values, BiPredicate<Patient, V> matches)
	{
		return patient -> values.stream().anyMatch(x -> matches.test(patient, x));
	}

	/** The registry knows no duplicates, so a duplicate search (semantics text Duplicate...) is refused */
	private static void refuseDuplicateSearch(ST semantics)
	{
		if (semantics != null && semantics.getValue() != null && semantics.getValue().startsWith("Duplicate."))
			throw new IllegalArgumentException("Duplicate search is not supported");
	}

	/** True when the name has the query's uses (but SRCH) and its parts */
	private static boolean matches(EN query, EN name)
	{
		return query.getUse().stream().allMatch(x -> SEARCH.equals(x) || name.getUse().contains(x))
				&& partsMatch(query.getContent(), name.getContent(), query.getUse().contains(SEARCH));
	}

	/**
	 * True when each name or address part of the query has a part of its kind among the candidate's,
	 * and the text of the query (outside parts), if any, is the candidate's
	 */
	private static boolean partsMatch(List<Serializable> query, List<Serializable> candidate, boolean search)
	{
		String wantedText = text(query).toLowerCase();
		if (!wantedText.isEmpty() && !(search ? text(candidate).toLowerCase().startsWith(wantedText) : text(candidate).equalsIgnoreCase(wantedText)))
			return false;
		for (Serializable part : query)
		{
			if (!(part instanceof JAXBElement<?> wanted) || !(wanted.getValue() instanceof ST value) || value.getValue() == null)
				continue;
			String text = value.getValue().toLowerCase();
			if (candidate.stream().noneMatch(x -> x instanceof JAXBElement<?> given && given.getName().equals(wanted.getName())
					&& given.getValue() instanceof ST st && st.getValue() != null
					&& (search ? st.getValue().toLowerCase().startsWith(text) : st.getValue().toLowerCase().equals(text))))
				return false;
		}
		return true;
	}

	/** The text of a name or address outside its parts */
	private static String text(List<Serializable> content)
	{
		return content.stream().filter(String.class::isInstance).map(String.class::cast).collect(Collectors.joining()).trim();
	}

	private static Person person(Patient patient)
	{
		return patient.getPatientPerson() == null || patient.getPatientPerson().getValue() == null ? new PRPAMT201310UV02Person()
				: patient.getPatientPerson().getValue();
	}

	private static List<EN> motherNames(Patient patient)
	{
		List<EN> names = new ArrayList<EN>();
		for (EN name; (name = PatientExtractor.extractRawMotherName(patient, names.size())) != null;)
			names.add(name);
		return names;
	}

	/** The patient (of any PRPA_MT2013xxUV02 model) as a PRPA_MT201310UV02 patient */
	private static PRPAMT201310UV02Patient copy(Patient patient)
	{
		PRPAMT201310UV02Patient copy = convert(patient, PRPAMT201310UV02Patient.class);
		// the other models write a missing provider organization as nil, which this one need not have
		if (copy.getProviderOrganization() != null && copy.getProviderOrganization().isNil())
			copy.setProviderOrganization(null);
		return copy;
	}

	/** A bean of the HL7 model as one of another model of the same element, by way of its XML */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static <T> T convert(Object bean, Class<T> type)
	{
		try
		{
			DOMResult xml = new DOMResult();
			context().createMarshaller().marshal(new JAXBElement(new QName("urn:hl7-org:v3", "bean"), bean.getClass(), bean), xml);
			return context().createUnmarshaller().unmarshal(xml.getNode(), type).getValue();
		}
		catch (JAXBException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static synchronized JAXBContext context() throws JAXBException
	{
		if (context == null)
			context = JAXBContext.newInstance(ObjectFactory.class);
		return context;
	}
}
