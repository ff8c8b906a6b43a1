package com.lanbelor.hl7v3.messages.patient.creators;

import com.lanbelor.hl7v3.ws.common.ANY;
import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02AdministrativeObservation;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Person;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Subject4;
import com.lanbelor.hl7v3.ws.common.ParticipationTargetSubject;
import com.lanbelor.hl7v3.ws.common.RoleStatusNormal;
import com.lanbelor.hl7v3.ws.common.ST;

/**
 * Creates or completes the surviving patient (PRPA_MT201303UV02) of a duplicates resolved feed: its
 * ids and, as administrative observations it is subject of, the duplicate status (code
 * {@value #DUPLICATE_STATUS}, a CS value) and a comment on the duplicate (code
 * {@value #DUPLICATE_COMMENT}, an ST value).
 */
public class DuplicatesResolvedPatientCreator
{
	public static final String DUPLICATE_STATUS = "DUPLICATE_STATUS";
	public static final String DUPLICATE_COMMENT = "DUPLICATE_COMMENT";

	private final PRPAMT201303UV02Patient patient;

	/** the person of a new patient; null over a given patient */
	private PRPAMT201303UV02Person person;

	/**
	 * A new active patient (PAT) played by a person (PSN, INSTANCE).
	 */
	public DuplicatesResolvedPatientCreator()
	{
		patient = new PRPAMT201303UV02Patient();
		patient.getClassCode().add("PAT");
		CS status = new CS();
		status.setCode("active");
		patient.setStatusCode(status);
		person = new PRPAMT201303UV02Person();
		person.getClassCode().add("PSN");
		person.setDeterminerCode("INSTANCE");
		patient.setPatientPerson(new ObjectFactory().createPRPAMT201303UV02PatientPatientPerson(person));
	}

	/**
	 * Adds to the given patient, which is changed in place.
	 */
	public DuplicatesResolvedPatientCreator(PRPAMT201303UV02Patient patient)
	{
		this.patient = patient;
	}

	public void addPatientId(II id)
	{
		patient.getId().add(id);
	}

	public void addDuplicateStatus(RoleStatusNormal status)
	{
		CS value = new CS();
		value.setCode(status.value());
		addObservation(DUPLICATE_STATUS, value);
	}

	public void addDuplicateComment(String comment)
	{
		ST value = new ST();
		value.setValue(comment);
		addObservation(DUPLICATE_COMMENT, value);
	}

	/**
	 * The patient; a new patient's person without names gets one empty name, as the model requires
	 * a name.
	 */
	public PRPAMT201303UV02Patient getPatient()
	{
		if (person != null && person.getName().isEmpty())
			person.getName().add(new PN());
		return patient;
	}

	/**
	 * an administrative observation (OBS, EVN) with the code and value that the patient is subject of;
	 * nothing without a patient
	 */
	private void addObservation(String code, ANY value)
	{
		if (patient == null)
			return;
		PRPAMT201303UV02AdministrativeObservation observation = new PRPAMT201303UV02AdministrativeObservation();
		observation.getClassCode().add("OBS");
		observation.getMoodCode().add("EVN");
		CD cd = new CD();
		cd.setCode(code);
		observation.setCode(cd);
		observation.setValue(value);
		PRPAMT201303UV02Subject4 subject = new PRPAMT201303UV02Subject4();
		subject.setTypeCode(ParticipationTargetSubject.SBJ);
		subject.setAdministrativeObservation(observation);
		patient.getSubjectOf().add(subject);
	}
}
