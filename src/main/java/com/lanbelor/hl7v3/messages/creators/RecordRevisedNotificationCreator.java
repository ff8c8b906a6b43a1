package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIMT000100UV01Device;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02MFMIMT700701UV01RegistrationEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientId;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientIdUpdateMode;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientPatientPerson;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientStatusCode;

/**
 * Creates the PIX update notification (PRPA_IN201302UV02, trigger PRPA_TE201302UV02) that a PIX
 * manager sends to a PIX consumer: one active patient whose ids are the linked ids, with the
 * person's names.
 */
public class RecordRevisedNotificationCreator extends MessageCreator<PRPAIN201302UV02>
{
	private final PRPAMT201302UV02Patient patient = new PRPAMT201302UV02Patient();

	private final PRPAMT201302UV02PatientPatientPerson person = new PRPAMT201302UV02PatientPatientPerson();

	public RecordRevisedNotificationCreator()
	{
		super(new PRPAIN201302UV02(), "PRPA_IN201302UV02", "PRPA_TE201302UV02");
		patient.getClassCode().add("PAT");
		PRPAMT201302UV02PatientStatusCode status = new PRPAMT201302UV02PatientStatusCode();
		status.setCode("active");
		patient.setStatusCode(status);
		person.getClassCode().add("PSN");
		person.setDeterminerCode("INSTANCE");
		patient.setPatientPerson(new ObjectFactory().createPRPAMT201302UV02PatientPatientPerson(person));
		((PRPAIN201302UV02MFMIMT700701UV01RegistrationEvent) getRegistrationEvent()).getSubject1().setPatient(patient);
	}

	/**
	 * Adds an id of the patient with its update mode.
	 */
	public void addPatientId(II id, PRPAMT201302UV02PatientIdUpdateMode updateMode)
	{
		PRPAMT201302UV02PatientId patientId = new PRPAMT201302UV02PatientId();
		patientId.setRoot(id.getRoot());
		patientId.setExtension(id.getExtension());
		patientId.setAssigningAuthorityName(id.getAssigningAuthorityName());
		patientId.setUpdateMode(updateMode);
		patient.getId().add(patientId);
	}

	/**
	 * Adds a name of the patient's person.
	 */
	public void addPersonName(PN name)
	{
		person.getName().add(name);
	}

	/**
	 * The notification. Where the schema requires what was not given, a person without names gets
	 * one empty name, and a registration event without custodian gets the sender (the notifying PIX
	 * manager) as custodian: the id of its organization, else of its device.
	 */
	@Override
	public PRPAIN201302UV02 getMessage()
	{
		if (person.getName().isEmpty())
			person.getName().add(new PN());
		MCCIMT000100UV01Device device = message.getSender() != null ? message.getSender().getDevice() : null;
		if (get(getRegistrationEvent(), "custodian") == null && device != null)
		{
			II custodian = device.getId().isEmpty() ? null : device.getId().get(0);
			if (device.getAsAgent() != null && device.getAsAgent().getValue().getRepresentedOrganization() != null
					&& !device.getAsAgent().getValue().getRepresentedOrganization().getValue().getId().isEmpty())
				custodian = device.getAsAgent().getValue().getRepresentedOrganization().getValue().getId().get(0);
			addCustodian(custodian, null);
		}
		return message;
	}
}
