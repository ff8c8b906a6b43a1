package com.lanbelor.hl7v3.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.clients.response.PdqResponse;
import com.lanbelor.hl7v3.clients.response.XcpdResponse;
import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.standin.AuditRecordRepository;
import com.lanbelor.hl7v3.standin.PatientRegistry;
import com.lanbelor.hl7v3.standin.PdqSupplierStandIn;
import com.lanbelor.hl7v3.standin.RespondingGatewayStandIn;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Person;
import com.lanbelor.hl7v3.ws.common.TS;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import jakarta.xml.soap.SOAPException;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * PDQ query, continuation and cancel, and XCPD discovery, against the PDQ supplier and responding
 * gateway stand-ins over the patients of the shared registry.
 */
class PatientDiscoveryTest
{
	private static final PdqSupplierStandIn SUPPLIER = new PdqSupplierStandIn();
	private static final RespondingGatewayStandIn GATEWAY = new RespondingGatewayStandIn();
	private static AuditRecordRepository repository;
	private static String supplierAddress;
	private static String gatewayAddress;
	/**
	 * Kept so they can serve as query filters in the filter and discovery tests.
	 */
	private static PRPAMT201301UV02Patient hans;
	private static PRPAMT201301UV02Patient anna;

	@BeforeAll
	static void start() throws Exception
	{
		PixV3ConsumerTest.freePort(PdqSupplierStandIn.PORT_PROPERTY);
		PixV3ConsumerTest.freePort(RespondingGatewayStandIn.PORT_PROPERTY);
		supplierAddress = SUPPLIER.start();
		gatewayAddress = GATEWAY.start();
		// Port 0 lets the repository bind a free port, which configure later reads through
		// getPort.
		System.setProperty(AuditRecordRepository.PORT_PROPERTY, "0");
		repository = new AuditRecordRepository();
		// Cleared first, so the match counts below depend only on the three patients added here.
		PatientRegistry.shared().clear();
		hans = patient("4711", "Hans", "Muster", "M", "19800101");
		anna = patient("4712", "Anna", "Muster", "F", "19820202");
		PatientRegistry.shared().add(hans);
		PatientRegistry.shared().add(anna);
		// The third patient has another family name but the same birth time as the first, and the
		// family-name queries must not return it.
		PatientRegistry.shared().add(patient("4713", "Fritz", "Meier", "M", "19800101"));
	}

	@AfterAll
	static void stop()
	{
		SUPPLIER.stop();
		GATEWAY.stop();
		repository.close();
	}

	private static II id(String root, String extension)
	{
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}

	private static PRPAMT201301UV02Patient patient(String id, String given, String family, String gender, String birthTime)
	{
		PRPAMT201301UV02Person person = new PRPAMT201301UV02Person();
		// Family name first, given name second, with the other name parts passed as null.
		person.getName().add(NameCreator.createName(family, given, null, null, null, PN.class));
		person.setAdministrativeGenderCode(CodeCreator.createCode(gender, CE.class));
		person.setBirthTime(new TS());
		person.getBirthTime().setValue(birthTime);
		PRPAMT201301UV02Patient patient = new PRPAMT201301UV02Patient();
		patient.getId().add(id("1.2.3.4", id));
		patient.setStatusCode(CodeCreator.createCode("active", CS.class));
		// patientPerson is a JAXBElement, so it is wrapped through the ObjectFactory.
		patient.setPatientPerson(new ObjectFactory().createPRPAMT201301UV02PatientPatientPerson(person));
		return patient;
	}

	/**
	 * Works for any V3Client. The device and organization ids carry only roots, and the audit
	 * configuration sends to the local repository under source id TEST.
	 */
	private static <C extends V3Client<?, ?>> C configure(C client, String address)
	{
		client.setEndpoint(address);
		client.setSenderDevice(id("1.2.840.1", null));
		client.setSenderOrganization(id("1.2.840.2", null));
		client.setReceiverDevice(id("1.2.840.3", null));
		AuditRepositoryConfiguration repositoryConfiguration = new AuditRepositoryConfiguration();
		repositoryConfiguration.setHost("127.0.0.1");
		repositoryConfiguration.setUdpport(repository.getPort());
		AuditClientConfiguration audit = new AuditClientConfiguration();
		audit.setAuditSourceIdentifier("TEST");
		audit.setAuditRepositoryConfiguration(repositoryConfiguration);
		client.setAuditConfiguration(audit);
		return client;
	}

	private static List<String> extensions(List<? extends Patient> patients)
	{
		// Reads the extension of each patient's first id; it is only called where a patient list
		// is expected.
		return patients.stream().map(x -> x.getId().get(0).getExtension()).toList();
	}

	@Test
	void queryByFamilyNameReturnsMatchesAndCountsAndIsAudited() throws Exception
	{
		PdqV3Consumer client = configure(new PdqV3Consumer(), supplierAddress);
		client.setAuditEnabled(true);
		client.setNameFamily("Muster");
		// Counts the messages before the query, so the audit for this query is the entry at that
		// index.
		int audits = repository.getMessages().size();
		PdqResponse response = client.findCandidatesQuery();

		assertEquals("AA", response.getAcknowledgmentTypeCode().getCode());
		assertEquals("OK", response.getQueryResponseCode().getCode());
		// The exact family match returns the two Muster patients in this order and leaves out the
		// third.
		assertEquals(List.of("4711", "4712"), extensions(response.getPatients()));
		// Total 2, current 2, remaining 0: every match fits in one answer.
		assertEquals(2, response.getResultTotalQuantity().getValue().intValue());
		assertEquals(2, response.getResultCurrentQuantity().getValue().intValue());
		assertEquals(0, response.getResultRemainingQuantity().getValue().intValue());
		String audit = repository.awaitMessages(audits + 1, 5000).get(audits);
		assertTrue(audit.contains("ITI-47") && audit.contains("4712"), audit);

		client.setNameFamily("Nobody");
		// A name with no match gives NF rather than an error.
		assertEquals("NF", client.findCandidatesQuery().getQueryResponseCode().getCode());
	}

	@Test
	void searchWithQuantityOneIsContinuedThenCancelled() throws Exception
	{
		PdqV3Consumer client = configure(new PdqV3Consumer(), supplierAddress);
		// With exact match off, the lower-case partial name still finds both Muster patients.
		// Quantity 1 splits them across two answers.
		client.setNameFamily("must");
		client.setExactMatch(false);
		client.setQuantity(1);
		client.setValidateOutgoingMessages(true);
		PdqResponse first = client.findCandidatesQuery();
		assertEquals(List.of("4711"), extensions(first.getPatients()));
		// Total 2 minus 1 sent leaves 1 remaining.
		assertEquals(1, first.getResultRemainingQuantity().getValue().intValue());

		// The continuation needs the query id from the first answer.
		client.setQueryId(first.getQueryID());
		PdqResponse second = client.activateQueryContinue();
		assertEquals(List.of("4712"), extensions(second.getPatients()));
		// The 1 remaining minus 1 sent leaves 0, and the query id root stays the same across both
		// answers.
		assertEquals(0, second.getResultRemainingQuantity().getValue().intValue());
		assertEquals(first.getQueryID().getRoot(), second.getQueryID().getRoot());

		assertEquals("AA", client.activateQueryCancel().getQueryResponseCode().getCode());
		// the supplier has forgotten the query
		assertEquals("AE", client.activateQueryContinue().getQueryResponseCode().getCode());
	}

	@Test
	void patientFilterFindsTheStoredPatient()
	{
		PdqV3Consumer client = configure(new PdqV3Consumer(), supplierAddress);
		// A whole patient is used as the filter instead of single fields, and only that patient is
		// expected to match.
		client.setPatientFilter(anna);
		client.setValidateOutgoingMessages(true);
		assertEquals(List.of("4712"), extensions(client.findCandidatesQuery().getPatients()));
	}

	@Test
	void discoveryReturnsHoldersWithHomeCommunityAndIsAudited() throws Exception
	{
		XCPDInitiatingGateway client = configure(new XCPDInitiatingGateway(), gatewayAddress);
		client.setAuditEnabled(true);
		// The discovery filter is the first stored patient, so exactly one match comes back with
		// the gateway's home community id attached.
		client.setPatientFilter(hans);
		client.setValidateOutgoingMessages(true);
		int audits = repository.getMessages().size();
		XcpdResponse response = client.crossGatewayPatientDiscovery();

		assertTrue(response.isSuccess(), response.getLog());
		assertEquals(1, response.getPatients().size());
		assertEquals("4711", response.getPatients().get(0).getPatient().getId().get(0).getExtension());
		assertEquals(RespondingGatewayStandIn.getHomeCommunityID(), response.getPatients().get(0).getHomeCommunityID());
		String audit = repository.awaitMessages(audits + 1, 5000).get(audits);
		// The ITI-55 audit is expected to mention the home community id element.
		assertTrue(audit.contains("ITI-55") && audit.contains("ihe:homeCommunityID"), audit);
	}

	@Test
	void queryWithoutParameterGivesAEAndContinuationWithoutQueryIdThrows()
	{
		PdqV3Consumer client = configure(new PdqV3Consumer(), supplierAddress);
		// With no search parameter set, the query is not a SOAP failure. It is an AE response
		// carrying the IllegalArgumentException, with no patient list.
		PdqResponse response = client.findCandidatesQuery();
		assertEquals("AE", response.getQueryResponseCode().getCode());
		assertTrue(response.getThrowable() instanceof IllegalArgumentException);
		assertNull(response.getPatients());

		client.setNameFamily("Muster");
		// A continuation with no query id set throws SOAPException instead of returning a
		// response, even once a name is set.
		assertThrows(SOAPException.class, client::activateQueryContinue);
	}
}
