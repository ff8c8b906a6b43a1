/*
 * Read-only view of the person reached through Patient.getPatientPerson; names, addresses and
 * telecoms come as lists, while birth time and gender code are single values.
 */
package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.TEL;
import com.lanbelor.hl7v3.ws.common.TS;

import java.util.List;

/**
 * The person playing a {@link Patient}.
 */
public interface Person
{
	List<PN> getName();

	List<AD> getAddr();

	List<TEL> getTelecom();

	TS getBirthTime();

	CE getAdministrativeGenderCode();
}
