/*
 * Tests that audit creators produce messages which, once sent over UDP to a local audit record
 * repository, carry the expected event codes, action codes and participant ids. One repository is
 * started on a free port before the tests and closed after them. The send helper counts the
 * messages already received, so each call reads only its own audits. Each test builds an HL7 v3
 * message tree by hand, hands it to a creator and checks the parsed audit XML with XPath.
 */
package com.lanbelor.hl7v3.audit.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.hl7v3.clients.AuditRepositoryConfiguration;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.standin.AuditRecordRepository;
import com.lanbelor.hl7v3.ws.common.COCTMT090100UV01AssignedPerson;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIMT000100UV01Device;
import com.lanbelor.hl7v3.ws.common.MCCIMT000100UV01Sender;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01DataEnterer;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01PriorRegisteredRole;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01PriorRegistration;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01ReplacementOf;
import com.lanbelor.hl7v3.ws.common.MFMIMT700701UV01Subject3;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02MFMIMT700701UV01ControlActProcess;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02MFMIMT700701UV01RegistrationEvent;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02MFMIMT700701UV01Subject1;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02MFMIMT700701UV01Subject2;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02MFMIMT700701UV01ControlActProcess;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02MFMIMT700701UV01RegistrationEvent;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02MFMIMT700701UV01Subject1;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02MFMIMT700701UV01Subject2;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;
import com.lanbelor.ws.soap.MessageInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class AuditCreatorTest
{
	/**
	 * Shared by all tests, so its received messages pile up across them; send slices from the
	 * count taken before it sends.
	 */
	private static AuditRecordRepository repository;
	/**
	 * Points audit sending at the repository; startRepository fills in its host and UDP port.
	 */
	private static AuditRepositoryConfiguration configuration = new AuditRepositoryConfiguration();

	@BeforeAll
	static void startRepository() throws Exception
	{
		// Port 0 asks for a free port chosen at bind time, and getPort below reads the chosen one
		// back.
		System.setProperty(AuditRecordRepository.PORT_PROPERTY, "0");
		repository = new AuditRecordRepository();
		configuration.setHost("127.0.0.1");
		configuration.setUdpport(repository.getPort());
	}

	@AfterAll
	static void stopRepository()
	{
		repository.close();
	}

	@Test
	void recordAddedAuditReachesRepository() throws Exception
	{
		// Builds the nesting the record-added creator reads: message, control act, subject,
		// registration event, subject, patient, with a patient id of root 1.2.3 and extension 123.
		PRPAMT201301UV02Patient patient = new PRPAMT201301UV02Patient();
		patient.getId().add(id("1.2.3", "123"));
		PRPAIN201301UV02MFMIMT700701UV01Subject2 subject2 = new PRPAIN201301UV02MFMIMT700701UV01Subject2();
		subject2.setPatient(patient);
		PRPAIN201301UV02MFMIMT700701UV01RegistrationEvent event = new PRPAIN201301UV02MFMIMT700701UV01RegistrationEvent();
		event.setSubject1(subject2);
		PRPAIN201301UV02MFMIMT700701UV01Subject1 subject1 = new PRPAIN201301UV02MFMIMT700701UV01Subject1();
		subject1.setRegistrationEvent(event);
		PRPAIN201301UV02MFMIMT700701UV01ControlActProcess controlAct = new PRPAIN201301UV02MFMIMT700701UV01ControlActProcess();
		controlAct.getSubject().add(subject1);
		PRPAIN201301UV02 message = new PRPAIN201301UV02();
		message.setId(id("1.9", "msg-1"));
		message.setControlActProcess(controlAct);
		MessageInfo info = new MessageInfo();
		info.setReplyTo("http://source/reply");

		// The patient is passed both inside the message and as its own argument. The reply-to
		// address from the MessageInfo is expected as the UserID of the participant with role code
		// 110153.
		Document audit = send(new PatientCRUDAuditCreator("SRC", false, IHEActor.PAT_IDENTITY_SRC, info, message, patient, true, false, false)).get(0);
		assertEquals("ITI-44", xpath(audit, "//EventTypeCode/@code"));
		assertEquals("C", xpath(audit, "//EventIdentification/@EventActionCode"));
		// The participant object id takes the form extension^^^&root&ISO, so extension 123 and
		// root 1.2.3 give 123^^^&1.2.3&ISO.
		assertEquals("123^^^&1.2.3&ISO", xpath(audit, "//ParticipantObjectIdentification/@ParticipantObjectID"));
		assertEquals("http://source/reply", xpath(audit, "//ActiveParticipant[RoleIDCode/@code='110153']/@UserID"));
	}

	@Test
	void mergeInV2FormatAuditsSurvivorAndDonor() throws Exception
	{
		// The survivor id S1 sits under subject1, and the donor id D1 sits under replacementOf,
		// priorRegistration, subject1 and priorRegisteredRole, so one merge message yields two
		// audits.
		PRPAMT201303UV02Patient survivor = new PRPAMT201303UV02Patient();
		survivor.getId().add(id("1.2.3", "S1"));
		PRPAIN201304UV02MFMIMT700701UV01Subject2 subject2 = new PRPAIN201304UV02MFMIMT700701UV01Subject2();
		subject2.setPatient(survivor);
		MFMIMT700701UV01PriorRegisteredRole donor = new MFMIMT700701UV01PriorRegisteredRole();
		donor.getId().add(id("1.2.3", "D1"));
		MFMIMT700701UV01Subject3 subject3 = new MFMIMT700701UV01Subject3();
		subject3.setPriorRegisteredRole(donor);
		MFMIMT700701UV01PriorRegistration prior = new MFMIMT700701UV01PriorRegistration();
		// The prior registration's subject1 is a JAXBElement, so it is wrapped through the
		// ObjectFactory instead of being set directly.
		prior.setSubject1(new ObjectFactory().createMFMIMT700701UV01PriorRegistrationSubject1(subject3));
		MFMIMT700701UV01ReplacementOf replacementOf = new MFMIMT700701UV01ReplacementOf();
		replacementOf.setPriorRegistration(prior);
		PRPAIN201304UV02MFMIMT700701UV01RegistrationEvent event = new PRPAIN201304UV02MFMIMT700701UV01RegistrationEvent();
		event.setSubject1(subject2);
		event.getReplacementOf().add(replacementOf);
		PRPAIN201304UV02MFMIMT700701UV01Subject1 subject1 = new PRPAIN201304UV02MFMIMT700701UV01Subject1();
		subject1.setRegistrationEvent(event);
		COCTMT090100UV01AssignedPerson enterer = new COCTMT090100UV01AssignedPerson();
		enterer.getId().add(id("1.5", "clerk"));
		MFMIMT700701UV01DataEnterer dataEnterer = new MFMIMT700701UV01DataEnterer();
		dataEnterer.setAssignedPerson(enterer);
		PRPAIN201304UV02MFMIMT700701UV01ControlActProcess controlAct = new PRPAIN201304UV02MFMIMT700701UV01ControlActProcess();
		controlAct.getSubject().add(subject1);
		controlAct.getDataEnterer().add(dataEnterer);
		MCCIMT000100UV01Device device = new MCCIMT000100UV01Device();
		// The sender device id has no extension, which gives a UserID with an empty first
		// component: ^^^&1.7&ISO.
		device.getId().add(id("1.7", null));
		MCCIMT000100UV01Sender sender = new MCCIMT000100UV01Sender();
		sender.setDevice(device);
		PRPAIN201304UV02 message = new PRPAIN201304UV02();
		message.setId(id("1.9", "msg-2"));
		message.setSender(sender);
		message.setControlActProcess(controlAct);

		// The survivor audit is expected first, with action U, and the donor audit second, with
		// action D.
		List<Document> audits = send(new PatientMergeAuditCreator("SRC", true, IHEActor.PAT_IDENTITY_SRC, null, message));
		Document survivorAudit = audits.get(0);
		Document donorAudit = audits.get(1);
		assertEquals("ITI-8", xpath(survivorAudit, "//EventTypeCode/@code"));
		assertEquals("U", xpath(survivorAudit, "//EventIdentification/@EventActionCode"));
		assertEquals("S1^^^&1.2.3&ISO", xpath(survivorAudit, "//ParticipantObjectIdentification/@ParticipantObjectID"));
		assertEquals("D", xpath(donorAudit, "//EventIdentification/@EventActionCode"));
		assertEquals("D1^^^&1.2.3&ISO", xpath(donorAudit, "//ParticipantObjectIdentification/@ParticipantObjectID"));
		assertEquals("^^^&1.7&ISO", xpath(donorAudit, "//ActiveParticipant[RoleIDCode/@code='110153']/@UserID"));
		// The data enterer shows up as the only active participant without a role id code.
		assertEquals("clerk^^^&1.5&ISO", xpath(donorAudit, "//ActiveParticipant[not(RoleIDCode)]/@UserID"));
		assertEquals("MSH-10", xpath(donorAudit, "//ParticipantObjectDetail/@type"));

		// The same merge message is reused here. The four extra ids are the survivor, the donor
		// and two ids of root 1.8, and only the start of the object id is checked.
		Document xpid = send(new XPIDAuditCreator("SRC", false, IHEActor.PAT_IDENTITY_X_REF_MGR, null, message, id("1.2.3", "S1"),
				id("1.2.3", "D1"), id("1.8", "old"), id("1.8", "new"))).get(0);
		assertEquals("ITI-64", xpath(xpid, "//EventTypeCode/@code"));
		assertTrue(xpath(xpid, "//ParticipantObjectIdentification/@ParticipantObjectID").startsWith("S1^^^&1.2.3&ISO"));
	}

	/**
	 * Builds an II; a null extension stays null.
	 */
	private static II id(String root, String extension)
	{
		II id = new II();
		id.setRoot(root);
		id.setExtension(extension);
		return id;
	}

	/**
	 * Sends the creator's audits to the repository and gives the audit messages it received.
	 */
	private static List<Document> send(AuditMessageCreator creator) throws Exception
	{
		// Counting before sending lets the slice below skip audits left by earlier calls on the
		// shared repository.
		int before = repository.getMessages().size();
		List<Audit> audits = creator.getAudits(0);
		AuditUtils.sendAudits(audits, configuration);
		List<Document> received = new ArrayList<Document>();
		// Waits until the repository holds the old count plus this batch, then takes exactly this
		// batch; this relies on its list growing in arrival order.
		for (String xml : repository.awaitMessages(before + audits.size(), 5000).subList(before, before + audits.size()))
		{
			// Each received string is parsed as UTF-8 XML. A default factory is not namespace
			// aware, so the XPath expressions use plain element names.
			received.add(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		}
		return received;
	}

	private static String xpath(Document document, String expression) throws Exception
	{
		// Evaluating without a return type gives the string value, which is empty when nothing
		// matches.
		return XPathFactory.newInstance().newXPath().evaluate(expression, document);
	}
}
