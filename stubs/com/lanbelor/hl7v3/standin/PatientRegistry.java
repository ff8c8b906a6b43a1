/*
 * Part of the stand-ins for the remote HL7 v3 servers (PIX manager, PDQ supplier, responding
 * gateway): the patients they share, kept in memory.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.ArrayList;
import java.util.List;

public class PatientRegistry
{
	private static final PatientRegistry SHARED = new PatientRegistry();

	private final List<Patient> patients = new ArrayList<Patient>();

	/** The registry of this JVM */
	public static PatientRegistry shared()
	{
		return SHARED;
	}

	/** A snapshot of the stored patients */
	public synchronized List<Patient> patients()
	{
		return new ArrayList<Patient>(patients);
	}

	public synchronized void add(Patient patient)
	{
		patients.add(patient);
	}

	public synchronized void clear()
	{
		patients.clear();
	}
}
