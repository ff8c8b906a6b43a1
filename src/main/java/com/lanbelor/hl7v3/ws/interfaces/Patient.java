package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

/**
 * The patient role of the PRPA_MT2013xxUV02 models.
 */
public interface Patient
{
	List<? extends II> getId();

	CS getStatusCode();

	JAXBElement<? extends Person> getPatientPerson();
}
