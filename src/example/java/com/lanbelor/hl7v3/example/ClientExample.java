/*
 * Runs one client of each kind in turn against local HTTP endpoints and prints each outcome. Every
 * client first goes through configure, which sets its endpoint from a system property or a default
 * port, the sender and receiver ids, and auditing over UDP. The patient and ii helpers build the
 * requests, and print and cx write out the responses. The PDQ step needs a set order: the query id
 * of the first page must be set on the consumer before the continuation is asked for. The PIX
 * query, the encounter and the notification all use id 100, which the first feed gives to Jane
 * Doe.
 */
package com.lanbelor.hl7v3.example;

import com.lanbelor.hl7v3.clients.AuditClientConfiguration;
import com.lanbelor.hl7v3.clients.AuditRepositoryConfiguration;
import com.lanbelor.hl7v3.clients.PamV3Consumer;
import com.lanbelor.hl7v3.clients.PdqV3Consumer;
import com.lanbelor.hl7v3.clients.PixV3Consumer;
import com.lanbelor.hl7v3.clients.PixV3NotificationConsumer;
import com.lanbelor.hl7v3.clients.V3Client;
import com.lanbelor.hl7v3.clients.XCPDInitiatingGateway;
import com.lanbelor.hl7v3.clients.response.PdqResponse;
import com.lanbelor.hl7v3.clients.response.PixResponse;
import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.clients.response.XcpdResponse;
import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Person;
import com.lanbelor.hl7v3.ws.common.PRPAMT401001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PatientEncounterPatient;
import com.lanbelor.hl7v3.ws.common.PatientEncounterSubject;
import com.lanbelor.hl7v3.ws.common.TS;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.interfaces.XCPDPatient;

import java.util.List;

/**
 * What a caller of the library does, against the stand-ins of StartStandIns: feeds two patients
 * and queries their ids (PIX), runs a PDQ query and continues it, runs an XCPD discovery, sends an
 * encounter event (PAM) and an update notification, with auditing on; prints each response.
 */
public class ClientExample
{
	/**
	 * Domain of the main patient ids: patient("100", ...) gives the id with root 1.2.3.4.5 and
	 * extension 100, the one later looked up by the PIX query, the encounter and the notification.
	 */
	private static final String DOMAIN = "1.2.3.4.5";
	/**
	 * Second domain: each fed patient also gets X- plus its number here, so patient 100 also has
	 * X-100.
	 */
	private static final String OTHER_DOMAIN = "9.8.7";

	public static void main(String[] args) throws Exception
	{
		PixV3Consumer pix = configure(new PixV3Consumer(), "standin.pixmanager.port", 18081, "/PIXManager");
		print("PIX feed Jane Doe", pix.recordAdded(patient("100", "Jane", "Doe", "F", "19800101"), ii("1.2.3", null), "Example Hospital"));
		print("PIX feed John Doe", pix.recordAdded(patient("200", "John", "Doe", "M", "19750505"), ii("1.2.3", null), "Example Hospital"));
		// Looks up the first fed patient by its main id, 100^^^&1.2.3.4.5&ISO, and passes the
		// second argument through as null.
		PixResponse ids = pix.getIdentifiersQuery(ii(DOMAIN, "100"), null);
		print("PIX query 100 (ids in the other domains)", ids);
		// cx prints none for a null list, which PixResponse keeps as given.
		System.out.println("  ids: " + cx(ids.getPatientIds()) + ", other ids: " + cx(ids.getOtherIds()));

		PdqV3Consumer pdq = configure(new PdqV3Consumer(), "standin.pdqsupplier.port", 18083, "/PDQSupplier");
		pdq.addNameFamily("Doe");
		// A page size of one leaves room for a continuation after the first page.
		pdq.setQuantity(1);
		PdqResponse page = pdq.findCandidatesQuery();
		print("PDQ query family Doe, 1 per page", page);
		// The continuation names the query by the id from the first page, so the id must be set
		// before activateQueryContinue is called.
		pdq.setQueryId(page.getQueryID());
		print("PDQ continuation", pdq.activateQueryContinue());

		XCPDInitiatingGateway xcpd = configure(new XCPDInitiatingGateway(), "standin.respondinggateway.port", 18084, "/RespondingGateway");
		xcpd.addNameFamily("Doe");
		XcpdResponse found = xcpd.crossGatewayPatientDiscovery();
		print("XCPD discovery family Doe", found);
		// Prints the ids of each discovered patient in CX form, together with the home community
		// that holds it.
		for (XCPDPatient patient : found.getPatients())
			System.out.println("  " + cx(patient.getPatient().getId()) + " in community " + patient.getHomeCommunityID());

		PamV3Consumer pam = configure(new PamV3Consumer(), "standin.peconsumer.port", 18085, "/PEConsumer");
		PRPAMT401001UV02EncounterEvent encounter = new PRPAMT401001UV02EncounterEvent();
		encounter.getClassCode().add("ENC");
		encounter.getMoodCode().add("EVN");
		encounter.getId().add(ii("1.2.3.6", "enc-1"));
		// The subject and its patient must exist before the getter chains below reach into them.
		encounter.setSubject(new PatientEncounterSubject());
		encounter.getSubject().setPatient(new PatientEncounterPatient());
		encounter.getSubject().getPatient().getId().add(ii(DOMAIN, "100"));
		print("PAM ambulatory encounter started", pam.ambulatoryEncounterStarted(encounter));

		PixV3NotificationConsumer notification = configure(new PixV3NotificationConsumer(), "standin.pixconsumer.port", 18082, "/PIXConsumer");
		// Sends both ids of patient 100, the main one and the other-domain one, as one revised
		// record. The result is a bare acknowledgement, not a V3Response, so print does not handle
		// it.
		MCCIIN000002UV01 ack = notification.recordRevisedNotification(List.of(ii(DOMAIN, "100"), ii(OTHER_DOMAIN, "X-100")));
		// Reads the type code of the first acknowledgement only.
		System.out.println("PIX update notification: " + ack.getAcknowledgement().get(0).getTypeCode().getCode());
	}

	/** Sets the endpoint of a stand-in, sender and receiver ids and auditing to the audit repository stand-in. */
	private static <C extends V3Client<?, ?>> C configure(C client, String portProperty, int defaultPort, String path)
	{
		// Integer.getInteger reads the system property and falls back to the default when the
		// property is missing or not a number.
		client.setEndpoint("http://127.0.0.1:" + Integer.getInteger(portProperty, defaultPort) + path);
		// Each of the four ids has a root and no extension.
		client.setSenderDevice(ii("1.2.840.114350.1.13.99997.2.7788", null));
		client.setSenderOrganization(ii("1.2.840.114350.1.13.99997.2", null));
		client.setReceiverDevice(ii("1.2.840.114350.1.13.99998.8734", null));
		client.setReceiverOrganization(ii("1.2.840.114350.1.13.99998", null));
		AuditRepositoryConfiguration repository = new AuditRepositoryConfiguration();
		repository.setHost("127.0.0.1");
		repository.setUdpport(Integer.getInteger("audit.repository.port", 5140));
		AuditClientConfiguration audit = new AuditClientConfiguration();
		audit.setAuditSourceIdentifier("ClientExample");
		audit.setAuditRepositoryConfiguration(repository);
		client.setAuditConfiguration(audit);
		// The client sends audits only when both the configuration above is set and this flag is
		// on.
		client.setAuditEnabled(true);
		// Returns the same client with its own type, so the caller can configure and assign it in
		// one line.
		return client;
	}

	/**
	 * Builds a patient to feed: one name, a gender code, a birth time, status active and two ids.
	 * For example, "100" gives 100 under DOMAIN and X-100 under OTHER_DOMAIN.
	 */
	private static PRPAMT201301UV02Patient patient(String id, String given, String family, String gender, String birthTime)
	{
		PRPAMT201301UV02Person person = new PRPAMT201301UV02Person();
		// Sets only the given and family parts, with no suffix, prefix or uses.
		person.getName().add(NameCreator.createName(family, given, null, null, null, PN.class));
		person.setAdministrativeGenderCode(CodeCreator.createCode(gender, CE.class));
		person.setBirthTime(new TS());
		// The birth time is kept as the text passed in, such as 19800101.
		person.getBirthTime().setValue(birthTime);
		PRPAMT201301UV02Patient patient = new PRPAMT201301UV02Patient();
		patient.getId().add(ii(DOMAIN, id));
		patient.getId().add(ii(OTHER_DOMAIN, "X-" + id));
		patient.setStatusCode(CodeCreator.createCode("active", CS.class));
		// The person goes in wrapped in a JAXBElement made by the object factory.
		patient.setPatientPerson(new ObjectFactory().createPRPAMT201301UV02PatientPatientPerson(person));
		return patient;
	}

	/**
	 * Prints the acknowledgement type code, or "no acknowledgement" when there is none, followed
	 * by the throwable if one is attached.
	 */
	private static void print(String what, V3Response response)
	{
		System.out.println(what + ": " + (response.getAcknowledgmentTypeCode() != null ? response.getAcknowledgmentTypeCode().getCode() : "no acknowledgement")
				+ (response.getThrowable() != null ? " " + response.getThrowable() : ""));
		// Only PDQ responses get the query code, the counts and the patient ids printed. PIX and
		// XCPD responses print just the line above.
		if (response instanceof PdqResponse pdq)
		{
			System.out.println("  query " + pdq.getQueryResponseCode().getCode() + ", total " + pdq.getResultTotalQuantity().getValue()
					+ ", remaining " + pdq.getResultRemainingQuantity().getValue());
			for (Patient patient : pdq.getPatients())
				System.out.println("  " + cx(patient.getId()));
		}
	}

	/**
	 * Renders each id as extension^^^&root&ISO, so 100 under 1.2.3.4.5 gives
	 * [100^^^&1.2.3.4.5&ISO]. A null list gives none, and a null part prints as the word null.
	 */
	private static String cx(List<? extends II> ids)
	{
		return ids == null ? "none" : ids.stream().map(x -> x.getExtension() + "^^^&" + x.getRoot() + "&ISO").toList().toString();
	}

	/**
	 * Builds an instance identifier from a root and an extension. A null extension leaves the
	 * extension unset, as for the device and organization ids.
	 */
	private static II ii(String root, String extension)
	{
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}
}
