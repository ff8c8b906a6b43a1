package com.lanbelor.hl7v3.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.clients.response.PixResponse;
import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.messages.patient.creators.DuplicatesResolvedPatientCreator;
import com.lanbelor.hl7v3.standin.AuditRecordRepository;
import com.lanbelor.hl7v3.standin.PixManagerStandIn;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.EnFamily;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Person;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientId;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02PatientStatusCode;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201305UV02Patient;
import com.lanbelor.hl7v3.ws.common.RoleStatusNormal;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PixV3ConsumerTest
{
	private static final PixManagerStandIn STAND_IN = new PixManagerStandIn();
	/**
	 * Custodian id passed to every feed; it has a root only.
	 */
	private static final II CUSTODIAN = id("1.2.840.9", null);
	private static String address;

	@BeforeAll
	static void start() throws IOException
	{
		freePort(PixManagerStandIn.PORT_PROPERTY);
		address = STAND_IN.start();
	}

	/** Sets the port system property of a stand-in to a free port */
	static void freePort(String property) throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			System.setProperty(property, String.valueOf(socket.getLocalPort()));
		}
	}

	@AfterAll
	static void stop()
	{
		STAND_IN.stop();
	}

	private static II id(String root, String extension)
	{
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}

	private static PixV3Consumer client()
	{
		PixV3Consumer client = new PixV3Consumer();
		client.setEndpoint(address);
		client.setSenderDevice(id("1.2.840.1", null));
		client.setReceiverDevice(id("1.2.840.3", null));
		client.setDataEntererId(id("1.2.840.6", "enterer"));
		return client;
	}

	private static PRPAMT201301UV02Patient added(String family, II... ids)
	{
		PRPAMT201301UV02Patient patient = new PRPAMT201301UV02Patient();
		// Sets class code PAT, status active and a family name; the ids given here are what the
		// manager cross-references.
		patient.getClassCode().add("PAT");
		patient.getId().addAll(List.of(ids));
		CS active = new CS();
		active.setCode("active");
		patient.setStatusCode(active);
		PRPAMT201301UV02Person person = new PRPAMT201301UV02Person();
		EnFamily part = new EnFamily();
		part.setValue(family);
		PN name = new PN();
		// The family part goes into the name's mixed content as a JAXBElement from the
		// ObjectFactory.
		name.getContent().add(new ObjectFactory().createENFamily(part));
		person.getName().add(name);
		patient.setPatientPerson(new ObjectFactory().createPRPAMT201301UV02PatientPatientPerson(person));
		return patient;
	}

	private static PRPAMT201303UV02Patient survivor(II... ids)
	{
		// The creator collects the ids and builds the surviving patient for a merge, link or
		// unlink.
		DuplicatesResolvedPatientCreator creator = new DuplicatesResolvedPatientCreator();
		for (II ii : ids)
			creator.addPatientId(ii);
		return creator.getPatient();
	}

	private static List<String> extensions(List<II> ids)
	{
		return ids.stream().map(II::getExtension).toList();
	}

	private static void assertAccepted(V3Response response)
	{
		assertEquals("AA", response.getAcknowledgmentTypeCode().getCode(), response.getLog());
	}

	@Test
	void addedPatientIsQueriedWithItsCrossReferencedIds()
	{
		PixV3Consumer client = client();
		// Three ids under three roots are registered as one patient, so a query by one id returns
		// the other two.
		assertAccepted(client.recordAdded(added("Muster", id("1.1.1", "a1"), id("2.2.2", "b1"), id("3.3.3", "c1")), CUSTODIAN, "Hospital",
				UpdateReasonCode.NEWDATA));
		// NEWDATA appears in the outgoing XML, and the log notes the send together with the
		// endpoint address.
		assertTrue(client.getOutgoingMessage().contains("NEWDATA") && client.getLog().contains("SENT RECORD ADDED to " + address));

		PixResponse all = client.getIdentifiersQuery(id("1.1.1", "a1"), null);
		assertAccepted(all);
		assertEquals("OK", all.getQueryResponseCode().getCode());
		// Without a restriction, b1 comes back in the patient ids and c1 in the other ids; the
		// queried id a1 itself is not returned.
		assertEquals(List.of("b1"), extensions(all.getPatientIds()));
		assertEquals(List.of("c1"), extensions(all.getOtherIds()));

		// Restricting to root 3.3.3 puts c1 in the patient ids and leaves the other ids empty.
		PixResponse restricted = client.getIdentifiersQuery(id("1.1.1", "a1"), List.of(id("3.3.3", null)));
		assertEquals(List.of("c1"), extensions(restricted.getPatientIds()));
		assertTrue(restricted.getOtherIds().isEmpty() && client.getLog().contains("RECEIVED PIX RESPONSE from " + address));
		// Asking only for the queried id's own root finds nothing else, giving AA with NF.
		PixResponse none = client.getIdentifiersQuery(id("1.1.1", "a1"), List.of(id("1.1.1", null)));
		assertEquals("AA", none.getAcknowledgmentTypeCode().getCode());
		assertEquals("NF", none.getQueryResponseCode().getCode());
		assertTrue(none.getPatientIds().isEmpty());
		// An unknown root is an error, with code 204 in the first detail.
		PixResponse unknownSource = client.getIdentifiersQuery(id("1.1.1", "a1"), List.of(id("9.9.9", null)));
		assertEquals("AE", unknownSource.getQueryResponseCode().getCode());
		assertEquals("204", unknownSource.getAcknowledgementDetails().get(0).getCode().getCode());
	}

	@Test
	void revisedAndNullifiedChangeWhatTheQueryReturns()
	{
		PixV3Consumer client = client();
		// Feeds with no custodian name and no reason code.
		assertAccepted(client.recordAdded(added("Meier", id("1.1.1", "a2")), CUSTODIAN, null));

		PRPAMT201302UV02Patient revised = new PRPAMT201302UV02Patient();
		// The revised record uses its own id type, so root and extension are copied over from II
		// values.
		for (II ii : List.of(id("1.1.1", "a2"), id("2.2.2", "b2")))
		{
			PRPAMT201302UV02PatientId patientId = new PRPAMT201302UV02PatientId();
			patientId.setRoot(ii.getRoot());
			patientId.setExtension(ii.getExtension());
			revised.getId().add(patientId);
		}
		revised.setStatusCode(new PRPAMT201302UV02PatientStatusCode());
		assertAccepted(client.recordRevised(revised, CUSTODIAN, "Hospital"));
		// After the revision, b2 under the second root is linked to a2.
		assertEquals(List.of("b2"), extensions(client.getIdentifiersQuery(id("1.1.1", "a2"), null).getPatientIds()));

		PRPAMT201305UV02Patient nullified = new PRPAMT201305UV02Patient();
		nullified.getId().add(id("1.1.1", "a2"));
		nullified.setStatusCode(new CS());
		// After the nullify, the query by a2 is answered AE with a detail text instead of
		// throwing.
		assertAccepted(client.recordNullified(nullified, CUSTODIAN, "Hospital", UpdateReasonCode.FIXDATA));
		PixResponse unknown = client.getIdentifiersQuery(id("1.1.1", "a2"), null);
		assertEquals("AE", unknown.getAcknowledgmentTypeCode().getCode());
		assertEquals("AE", unknown.getQueryResponseCode().getCode());
		assertEquals("Unknown patient id 1.1.1^a2", unknown.getAcknowledgementDetails().get(0).getText());
		assertTrue(unknown.getPatientIds().isEmpty() && unknown.getOtherIds().isEmpty());
		// The error comes back from the manager, so no throwable is attached.
		assertNull(unknown.getThrowable());
	}

	@Test
	void duplicatesResolvedFormsChangeWhatTheQueryReturnsAndMergeAndQueryAreAudited() throws Exception
	{
		PixV3Consumer client = client();
		// Feeds three patients: a3 alone, a4 together with b4, and c5 under another root.
		assertAccepted(client.recordAdded(added("Huber", id("1.1.1", "a3")), CUSTODIAN, null));
		assertAccepted(client.recordAdded(added("Huber", id("1.1.1", "a4"), id("2.2.2", "b4")), CUSTODIAN, null));
		assertAccepted(client.recordAdded(added("Huber", id("3.3.3", "c5")), CUSTODIAN, null));

		// Port 0 lets this repository bind a free port, read back through getPort.
		System.setProperty(AuditRecordRepository.PORT_PROPERTY, "0");
		// try-with-resources closes the repository when the block ends.
		try (AuditRecordRepository repository = new AuditRecordRepository())
		{
			AuditRepositoryConfiguration repo = new AuditRepositoryConfiguration();
			repo.setHost("127.0.0.1");
			repo.setUdpport(repository.getPort());
			AuditClientConfiguration audit = new AuditClientConfiguration();
			audit.setAuditSourceIdentifier("PixV3ConsumerTest");
			audit.setUseV2format(false);
			audit.setAuditRepositoryConfiguration(repo);
			client.setAuditConfiguration(audit);
			client.setAuditEnabled(true);

			// Merging a4 into a3 is expected to send two audits, the first naming a3 and the
			// second a4.
			assertAccepted(client.duplicatesResolved(survivor(id("1.1.1", "a3")), CUSTODIAN, "Hospital", List.of(id("1.1.1", "a4"))));
			List<String> audits = repository.awaitMessages(2, 5000);
			assertEquals(2, audits.size());
			assertTrue(audits.get(0).contains("a3") && audits.get(1).contains("a4"), audits.toString());
			// Linking c5 to a3 goes out as an XPID message. Waiting for a third audit with the
			// short timeout still gives 2, so the link sends no audit.
			assertAccepted(client.linkPatients(survivor(id("1.1.1", "a3")), CUSTODIAN, "Hospital", List.of(id("3.3.3", "c5"))));
			assertTrue(client.getOutgoingMessage().contains("XPID"));
			assertEquals(2, repository.awaitMessages(3, 1000).size());
			// After the merge and the link, a3 carries a4's b4 and the linked c5.
			PixResponse merged = client.getIdentifiersQuery(id("1.1.1", "a3"), null);
			assertEquals(List.of("b4"), extensions(merged.getPatientIds()));
			assertEquals(List.of("c5"), extensions(merged.getOtherIds()));
			// The query itself produces the third audit.
			assertTrue(repository.awaitMessages(3, 5000).get(2).contains("ITI-45"));
		}
		// Auditing is turned off again because the repository is closed by now.
		client.setAuditEnabled(false);
		// The merged-away a4 is no longer known.
		assertEquals("AE", client.getIdentifiersQuery(id("1.1.1", "a4"), null).getQueryResponseCode().getCode());
		// Merging an id into itself is refused with AE.
		assertEquals("AE", client.duplicatesResolved(survivor(id("1.1.1", "a3")), CUSTODIAN, null, List.of(id("1.1.1", "a3")))
				.getAcknowledgmentTypeCode().getCode());

		// Undeclaring the link removes c5 from a3, and c5 is left with nothing cross-referenced,
		// so its query gives NF.
		assertAccepted(client.undeclareDifferent(survivor(id("1.1.1", "a3")), CUSTODIAN, "Hospital", List.of(id("3.3.3", "c5"))));
		assertTrue(client.getIdentifiersQuery(id("1.1.1", "a3"), null).getOtherIds().isEmpty());
		assertEquals("NF", client.getIdentifiersQuery(id("3.3.3", "c5"), null).getQueryResponseCode().getCode());
		// Setting b4's duplicate status to suspended shows up as the quoted status in the next raw
		// response.
		assertAccepted(client.changeDuplicateStatus(survivor(id("1.1.1", "a3")), CUSTODIAN, "Hospital", List.of(id("2.2.2", "b4")),
				RoleStatusNormal.SUSPENDED, null));
		client.getIdentifiersQuery(id("1.1.1", "a3"), null);
		assertTrue(client.getIncomingMessage().contains("\"suspended\""), client.getIncomingMessage());
	}

	@Test
	void failuresComeBackAsErrorResponses()
	{
		PixV3Consumer client = client();
		// Nothing is expected to answer at port 1, so the feed comes back as CE carrying the
		// throwable, and the log holds both the send line and the exception class name.
		client.setEndpoint("http://127.0.0.1:1/PIXManager");
		V3Response feed = client.recordAdded(added("Unreachable", id("1.1.1", "a9")), CUSTODIAN, null);
		assertEquals("CE", feed.getAcknowledgmentTypeCode().getCode());
		assertNotNull(feed.getThrowable());
		assertTrue(feed.getLog().contains("SENT RECORD ADDED") && feed.getLog().contains(feed.getThrowable().getClass().getName()));

		// A null patient identifier gives AE with an IllegalArgumentException, no id list and a
		// log line naming the missing parameter.
		PixResponse query = client.getIdentifiersQuery(null, null);
		assertEquals("AE", query.getAcknowledgmentTypeCode().getCode());
		assertInstanceOf(IllegalArgumentException.class, query.getThrowable());
		assertNull(query.getPatientIds());
		assertTrue(query.getLog().contains("Missing Parameter:patientIdentifier"));
	}
}
