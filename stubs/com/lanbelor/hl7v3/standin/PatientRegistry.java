/*
 * Part of the stand-ins for the remote HL7 v3 servers: the in-memory patient registry that the PIX
 * manager fills from its feeds and the PDQ supplier and responding gateway stand-ins search, shared
 * by all stand-ins of one JVM.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Person;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.interfaces.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The stored patients, each with all its cross-referenced ids (across domains) and the person
 * playing it. Patients are stored as copies in the form of PRPA_MT201301UV02.
 */
public class PatientRegistry
{
	private static final PatientRegistry SHARED = new PatientRegistry();

	private final List<PRPAMT201301UV02Patient> patients = new ArrayList<PRPAMT201301UV02Patient>();

	/**
	 * The registry of this JVM.
	 */
	public static PatientRegistry shared()
	{
		return SHARED;
	}

	/**
	 * Copies of the stored patients, in the order stored.
	 */
	public synchronized List<Patient> patients()
	{
		List<Patient> snapshot = new ArrayList<Patient>();
		for (PRPAMT201301UV02Patient patient : patients)
			snapshot.add(copy(patient));
		return snapshot;
	}

	/**
	 * Stores a copy of the patient: its ids, status and person (names, addresses, telecoms, birth
	 * time, gender, birth place, personal relationships).
	 */
	public synchronized void add(Patient patient)
	{
		patients.add(copy(patient));
	}

	public synchronized void clear()
	{
		patients.clear();
	}

	/**
	 * The stored patient holding one of the ids (the first id held decides), or null. It is changed
	 * in place only while holding the lock of this registry.
	 */
	public synchronized PRPAMT201301UV02Patient find(List<? extends II> ids)
	{
		for (II id : ids)
			for (PRPAMT201301UV02Patient patient : patients)
				if (patient.getId().stream().anyMatch(x -> same(x, id)))
					return patient;
		return null;
	}

	/**
	 * True when a stored id has the root, that is belongs to an id domain the registry knows.
	 */
	public synchronized boolean knows(String root)
	{
		return patients.stream().anyMatch(x -> x.getId().stream().anyMatch(id -> Objects.equals(id.getRoot(), root)));
	}

	/**
	 * Removes a stored patient as given by {@link #find(List)}.
	 */
	public synchronized void remove(PRPAMT201301UV02Patient patient)
	{
		patients.remove(patient);
	}

	/**
	 * True for ids with the same root and extension.
	 */
	public static boolean same(II a, II b)
	{
		return Objects.equals(a.getRoot(), b.getRoot()) && Objects.equals(a.getExtension(), b.getExtension());
	}

	/**
	 * A patient (PAT) with copies of the ids, the status (active when it has none) and a person
	 * (PSN) with the person's names, addresses, telecoms, birth time, gender, birth place and personal
	 * relationships (such as the mother with her maiden name).
	 */
	static PRPAMT201301UV02Patient copy(Patient patient)
	{
		PRPAMT201301UV02Patient copy = new PRPAMT201301UV02Patient();
		copy.getClassCode().add("PAT");
		for (II id : patient.getId())
		{
			II ii = new II();
			ii.setRoot(id.getRoot());
			ii.setExtension(id.getExtension());
			ii.setAssigningAuthorityName(id.getAssigningAuthorityName());
			copy.getId().add(ii);
		}
		CS status = new CS();
		status.setCode(patient.getStatusCode() != null ? patient.getStatusCode().getCode() : "active");
		copy.setStatusCode(status);
		PRPAMT201301UV02Person person = new PRPAMT201301UV02Person();
		person.getClassCode().add("PSN");
		person.setDeterminerCode("INSTANCE");
		Person given = patient.getPatientPerson() != null ? patient.getPatientPerson().getValue() : null;
		if (given != null)
		{
			person.getName().addAll(given.getName());
			person.getAddr().addAll(given.getAddr());
			person.getTelecom().addAll(given.getTelecom());
			person.setBirthTime(given.getBirthTime());
			person.setAdministrativeGenderCode(given.getAdministrativeGenderCode());
			PRPAMT201301UV02Person other = PatientQuery.convert(given, PRPAMT201301UV02Person.class);
			person.setBirthPlace(other.getBirthPlace());
			person.getPersonalRelationship().addAll(other.getPersonalRelationship());
		}
		copy.setPatientPerson(new ObjectFactory().createPRPAMT201301UV02PatientPatientPerson(person));
		return copy;
	}
}
