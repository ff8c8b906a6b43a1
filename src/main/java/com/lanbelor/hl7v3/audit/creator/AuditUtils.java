package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.client.SyslogSender;
import com.lanbelor.audit.client.configuration.cs.ConfigurationInterface;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.hl7v3.ws.common.EnFamily;
import com.lanbelor.hl7v3.ws.common.EnGiven;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Helpers of the audit creators: sending audits and rendering IDs and names in HL7 v2 form.
 */
public class AuditUtils
{
	/**
	 * Sends the audits to the audit record repository of the configuration. A null list and null
	 * entries (creators give them for actors they do not audit) are skipped.
	 */
	public static void sendAudits(List<Audit> audits, ConfigurationInterface configuration) throws IOException
	{
		if (audits != null) SyslogSender.send(audits.stream().filter(Objects::nonNull).toList(), configuration);
	}

	/**
	 * The HL7 v2 CX form of an ID, extension^^^&amp;root&amp;ISO: extension "123" and root "1.2.3"
	 * give 123^^^&amp;1.2.3&amp;ISO. A missing part is left empty; a null ID gives null.
	 */
	public static String convertToV2(II id)
	{
		if (id == null) return null;
		return Objects.toString(id.getExtension(), "") + "^^^&" + Objects.toString(id.getRoot(), "") + "&ISO";
	}

	/**
	 * The first name of the patient's person in HL7 v2 XPN form, family^given (the first family
	 * and given parts); null when the patient has no person or name.
	 */
	public static String extractPatientName(Patient patient)
	{
		if (patient == null || patient.getPatientPerson() == null || patient.getPatientPerson().getValue() == null) return null;
		List<PN> names = patient.getPatientPerson().getValue().getName();
		if (names.isEmpty()) return null;
		String family = null;
		String given = null;
		for (Object part : names.get(0).getContent())
		{
			Object value = part instanceof JAXBElement ? ((JAXBElement<?>) part).getValue() : null;
			if (family == null && value instanceof EnFamily) family = ((EnFamily) value).getValue();
			if (given == null && value instanceof EnGiven) given = ((EnGiven) value).getValue();
		}
		return Objects.toString(family, "") + "^" + Objects.toString(given, "");
	}
}
