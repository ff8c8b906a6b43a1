package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.ADXP;
import com.lanbelor.hl7v3.ws.common.AdxpCity;
import com.lanbelor.hl7v3.ws.common.AdxpCountry;
import com.lanbelor.hl7v3.ws.common.AdxpPostalCode;
import com.lanbelor.hl7v3.ws.common.AdxpState;
import com.lanbelor.hl7v3.ws.common.AdxpStreetAddressLine;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CV;
import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.IVLTS;
import com.lanbelor.hl7v3.ws.common.IVXBTS;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02ParameterList;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.ST;
import com.lanbelor.hl7v3.ws.common.TEL;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Creates the find candidates query (PRPA_IN201305UV02, trigger PRPA_TE201305UV02) of a PDQ
 * consumer: a query by parameter (status new, real-time immediate response, a new query id) whose
 * parameter list holds the criteria added. A supplier returns the patients that meet every
 * parameter, a parameter being met when any of its values matches. So:
 * <ul>
 * <li>the name parts and uses form one name, a parameter of its own; a part added without exact
 * match gives the name the use SRCH (its parts match the beginning of a name's parts);</li>
 * <li>the address parts form one address, a parameter of its own;</li>
 * <li>each ID of {@link #addLivingSubjectId(II)}, the birth time, birth place, gender, mother's
 * maiden name from parts, status code and duplicate search dates are each a parameter of their
 * own;</li>
 * <li>the alternative names, IDs, addresses and mothers' maiden names, the telecoms and the
 * scoping organizations of the other IDs to return are the values of one parameter of their kind
 * (alternatives).</li>
 * </ul>
 * A null value adds no parameter.
 */
public class FindCandidatesCreator extends MessageCreator<PRPAIN201305UV02>
{
	/** Use code of a name to search with */
	public static final String SEARCH = "SRCH";

	/** Code system of the administrative gender */
	public static final String GENDER_CODE_SYSTEM = "2.16.840.1.113883.5.1";

	/** Semantics text of each parameter, by parameter list property */
	private static final Map<String, String> SEMANTICS = Map.of(
			"livingSubjectName", "LivingSubject.name",
			"livingSubjectId", "LivingSubject.id",
			"livingSubjectBirthTime", "LivingSubject.birthTime",
			"livingSubjectBirthPlaceName", "LivingSubject.BirthPlace.Place.name",
			"livingSubjectAdministrativeGender", "LivingSubject.administrativeGender",
			"patientAddress", "Patient.addr",
			"patientTelecom", "Patient.telecom",
			"mothersMaidenName", "Person.MothersMaidenName",
			"patientStatusCode", "Patient.statusCode",
			"otherIDsScopingOrganization", "OtherIDs.scopingOrganization.id");

	private static final ObjectFactory FACTORY = new ObjectFactory();

	protected final PRPAMT201306UV02QueryByParameter query;

	private final PRPAMT201306UV02ParameterList parameters;

	/** The parameters holding alternatives, by parameter list property */
	private final Map<String, Object> alternatives = new HashMap<String, Object>();

	/** The name of the name parts and the address of the address parts, once one is added */
	private EN name;
	private AD address;

	public FindCandidatesCreator()
	{
		super(new PRPAIN201305UV02(), "PRPA_IN201305UV02", "PRPA_TE201305UV02");
		query = child(getControlActProcess(), "queryByParameter");
		query.setQueryId(ii(UUID.randomUUID().toString(), null));
		code(query, "statusCode", "new", null);
		code(query, "responseModalityCode", "R", null);
		code(query, "responsePriorityCode", "I", null);
		parameters = child(query, "parameterList");
	}

	/**
	 * Replaces the generated query id; a supplier keeps the query under it for continuation.
	 */
	public void setQueryId(II queryId)
	{
		query.setQueryId(queryId);
	}

	/**
	 * The match algorithm the supplier shall use, by its name.
	 */
	public void setMatchAlgorithm(String matchAlgorithm)
	{
		if (matchAlgorithm == null)
			return;
		Object algorithm = create(child(query, "matchCriterionList"), "matchAlgorithm");
		set(algorithm, "value", text(new ST(), matchAlgorithm));
		set(algorithm, "semanticsText", text(new ST(), "MatchAlgorithm"));
	}

	/**
	 * The number of patients of the first response; the rest are fetched by continuation.
	 */
	public void setInitialQuantity(int quantity)
	{
		INT value = new INT();
		value.setValue(BigInteger.valueOf(quantity));
		query.setInitialQuantity(value);
	}

	public void addLivingSubjectNameFamily(String family, boolean exactMatch)
	{
		addNamePart(NameCreator.createName(family, null, null, null, null, EN.class), exactMatch);
	}

	public void addLivingSubjectNameGiven(String given, boolean exactMatch)
	{
		addNamePart(NameCreator.createName(null, given, null, null, null, EN.class), exactMatch);
	}

	public void addLivingSubjectNameSuffix(String suffix, boolean exactMatch)
	{
		addNamePart(NameCreator.createName(null, null, suffix, null, null, EN.class), exactMatch);
	}

	public void addLivingSubjectNamePrefix(String prefix, boolean exactMatch)
	{
		addNamePart(NameCreator.createName(null, null, null, prefix, null, EN.class), exactMatch);
	}

	/**
	 * Adds a use code (for example L) to the name of the name parts.
	 */
	public void addLivingSubjectNameUse(String use, boolean exactMatch)
	{
		if (use != null)
			name(exactMatch).getUse().add(use);
	}

	public void addAlternativeLivingSubjectName(PN name)
	{
		addAlternative("livingSubjectName", name);
	}

	public void addLivingSubjectId(II id)
	{
		addParameter("livingSubjectId", id);
	}

	public void addAlternativeLivingSubjectId(II id)
	{
		addAlternative("livingSubjectId", id);
	}

	/**
	 * @param birthTime in HL7 form; a shorter time (for example 1980) matches every time it begins
	 */
	public void addLivingSubjectBirthTime(String birthTime)
	{
		if (birthTime == null)
			return;
		IVLTS value = new IVLTS();
		value.setValue(birthTime);
		addParameter("livingSubjectBirthTime", value);
	}

	/**
	 * @param birthPlace the name of the place (the city) of birth
	 */
	public void addLivingSubjectBirthPlaceName(String birthPlace)
	{
		if (birthPlace == null)
			return;
		EN value = new EN();
		value.getContent().add(birthPlace);
		addParameter("livingSubjectBirthPlaceName", value);
	}

	/**
	 * @param gender an administrative gender code (M, F, UN)
	 */
	public void addLivingSubjectAdministrativeGender(String gender)
	{
		if (gender != null)
			addParameter("livingSubjectAdministrativeGender", CodeCreator.createCode(gender, GENDER_CODE_SYSTEM, CE.class));
	}

	public void addPatientAddressStreetAddress(String street)
	{
		if (street != null)
			addAddressPart(FACTORY.createADStreetAddressLine(text(new AdxpStreetAddressLine(), street)));
	}

	public void addPatientAddressCity(String city)
	{
		if (city != null)
			addAddressPart(FACTORY.createADCity(text(new AdxpCity(), city)));
	}

	public void addPatientAddressState(String state)
	{
		if (state != null)
			addAddressPart(FACTORY.createADState(text(new AdxpState(), state)));
	}

	public void addPatientAddressPostalCode(String postalCode)
	{
		if (postalCode != null)
			addAddressPart(FACTORY.createADPostalCode(text(new AdxpPostalCode(), postalCode)));
	}

	public void addPatientAddressCountry(String country)
	{
		if (country != null)
			addAddressPart(FACTORY.createADCountry(text(new AdxpCountry(), country)));
	}

	public void addAlternativePatientAddress(AD address)
	{
		addAlternative("patientAddress", address);
	}

	/**
	 * @param telecom a telecom URL (for example tel:+41..., mailto:...)
	 */
	public void addPatientTelecom(String telecom)
	{
		if (telecom == null)
			return;
		TEL value = new TEL();
		value.setValue(telecom);
		addPatientTelecom(value);
	}

	public void addPatientTelecom(TEL telecom)
	{
		addAlternative("patientTelecom", telecom);
	}

	/**
	 * A mother's maiden name of the given parts (SRCH without exact match); nothing when all are
	 * null.
	 */
	public void addMothersMaidenName(String family, String given, String suffix, String prefix, boolean exactMatch)
	{
		PN value = NameCreator.createName(family, given, suffix, prefix, exactMatch ? null : List.of(SEARCH), PN.class);
		if (!value.getContent().isEmpty())
			addParameter("mothersMaidenName", value);
	}

	public void addAlternativeMothersMaidenName(PN name)
	{
		addAlternative("mothersMaidenName", name);
	}

	public void addPatientStatusCode(CV statusCode)
	{
		addParameter("patientStatusCode", statusCode);
	}

	/**
	 * The start of the duplicate search: a birth time parameter with the semantics text
	 * Duplicate.startDate whose interval begins at the date.
	 */
	public void addDuplicateStartDate(String date)
	{
		addDuplicateDate(date, "Duplicate.startDate", true);
	}

	/**
	 * The end of the duplicate search: a birth time parameter with the semantics text
	 * Duplicate.endDate whose interval ends at the date.
	 */
	public void addDuplicateEndDate(String date)
	{
		addDuplicateDate(date, "Duplicate.endDate", false);
	}

	/**
	 * Asks for the patients' IDs assigned by the organization (its root), among the other IDs.
	 */
	public void addOtherIDsScopingOrganization(String root)
	{
		if (root != null)
			addAlternative("otherIDsScopingOrganization", ii(root, null));
	}

	private void addDuplicateDate(String date, String semantics, boolean start)
	{
		if (date == null)
			return;
		IVXBTS bound = new IVXBTS();
		bound.setValue(date);
		IVLTS value = new IVLTS();
		value.getRest().add(start ? FACTORY.createIVLTSLow(bound) : FACTORY.createIVLTSHigh(bound));
		set(parameter("livingSubjectBirthTime", semantics), "value", value);
	}

	private void addNamePart(EN part, boolean exactMatch)
	{
		if (!part.getContent().isEmpty())
			name(exactMatch).getContent().addAll(part.getContent());
	}

	/** The name of the name parts, created as a parameter on first use */
	private EN name(boolean exactMatch)
	{
		if (name == null)
		{
			name = new EN();
			addParameter("livingSubjectName", name);
		}
		if (!exactMatch && !name.getUse().contains(SEARCH))
			name.getUse().add(SEARCH);
		return name;
	}

	private void addAddressPart(JAXBElement<? extends ADXP> part)
	{
		if (address == null)
		{
			address = new AD();
			addParameter("patientAddress", address);
		}
		address.getContent().add(part);
	}

	/** Adds the value as a parameter of its own */
	private void addParameter(String property, Object value)
	{
		if (value != null)
			set(parameter(property, SEMANTICS.get(property)), "value", value);
	}

	/** Adds the value to the one parameter of the property that holds the alternatives */
	private void addAlternative(String property, Object value)
	{
		if (value != null)
			set(alternatives.computeIfAbsent(property, x -> parameter(x, SEMANTICS.get(x))), "value", value);
	}

	/** A new parameter of the parameter list with its semantics text */
	private Object parameter(String property, String semantics)
	{
		Object parameter = create(parameters, property);
		set(parameter, "semanticsText", text(new ST(), semantics));
		return parameter;
	}

	private static <T extends ST> T text(T value, String text)
	{
		value.setValue(text);
		return value;
	}
}
