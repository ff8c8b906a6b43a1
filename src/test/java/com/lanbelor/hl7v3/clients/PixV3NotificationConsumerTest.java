/*
 * Checks that PixV3NotificationConsumer sends a record-revised notification to a local PIX
 * consumer service and returns its AA acknowledgement. One service instance is started before all
 * tests and stopped after them. Every test sends to it, so each test reads the count of received
 * notifications before sending and looks up its own message from that index. Each test builds a
 * fresh client through client(), so settings such as validation, pooling or addressing stay within
 * one test. The tests cover the received message content, the client's message accessors and
 * addressing info, the logging handler and transaction log, validation before sending, and pooled
 * or non-addressing ports.
 */
package com.lanbelor.hl7v3.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.exception.HL7v3RequestException;
import com.lanbelor.hl7v3.standin.PixConsumerStandIn;
import com.lanbelor.hl7v3.ws.common.EnFamily;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02Patient;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.soap.contents.STLSoapTxtContent;
import com.lanbelor.ws.soap.MessageInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PixV3NotificationConsumerTest
{
	/**
	 * Shared by every test; its notification list only grows, so absolute indices would depend on
	 * test order.
	 */
	private static final PixConsumerStandIn STAND_IN = new PixConsumerStandIn();
	private static String address;

	private static final II ID1 = id("1.2.3.4", "4711");
	private static final II ID2 = id("1.2.3.5", "0815");

	@BeforeAll
	static void start() throws Exception
	{
		PixV3ConsumerTest.freePort(PixConsumerStandIn.PORT_PROPERTY);
		// Must follow freePort, since start() opens the service and returns the endpoint that all
		// clients target.
		address = STAND_IN.start();
	}

	@AfterAll
	static void stop()
	{
		STAND_IN.stop();
	}

	/**
	 * A null extension leaves the II with only a root, as used for the device and organization
	 * ids.
	 */
	private static II id(String root, String extension)
	{
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}

	private static PixV3NotificationConsumer client()
	{
		PixV3NotificationConsumer client = new PixV3NotificationConsumer();
		client.setEndpoint(address);
		client.setSenderDevice(id("1.2.840.1", null));
		client.setSenderOrganization(id("1.2.840.2", null));
		client.setReceiverDevice(id("1.2.840.3", null));
		client.setAuthorOrPerformerPersonId(id("1.2.840.4", "author"));
		client.setAuthorOrPerformerDeviceId(id("1.2.840.5", null));
		client.setDataEntererId(id("1.2.840.6", "enterer"));
		return client;
	}

	private static PN name(String family)
	{
		EnFamily part = new EnFamily();
		part.setValue(family);
		PN pn = new PN();
		pn.getContent().add(new ObjectFactory().createENFamily(part));
		return pn;
	}

	/** the ack is AA and targets the sent message */
	private static void assertAccepted(PixV3NotificationConsumer client, MCCIIN000002UV01 ack)
	{
		assertEquals("AA", ack.getAcknowledgement().get(0).getTypeCode().getCode());
		// Comparing the sent message id root with the acknowledgement's target id ties the ack to
		// this very message, not just any accepted one.
		assertEquals(client.getRawOutgoingMessage().getId().getRoot(), ack.getAcknowledgement().get(0).getTargetMessage().getId().getRoot());
	}

	@Test
	void notificationWithLinkedIdsAndNameIsAcknowledged() throws Exception
	{
		PixV3NotificationConsumer client = client();
		int before = STAND_IN.getNotifications().size();
		MCCIIN000002UV01 ack = client.recordRevisedNotification(List.of(ID1, ID2), List.of(name("Muster")));

		assertAccepted(client, ack);
		PRPAIN201302UV02 received = STAND_IN.getNotifications().get(before);
		PRPAMT201302UV02Patient patient = received.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient();
		// The ids arrive in the order they were passed.
		assertEquals(List.of("4711", "0815"), patient.getId().stream().map(II::getExtension).toList());
		assertEquals("Muster", ((EnFamily) ((jakarta.xml.bind.JAXBElement<?>) patient.getPatientPerson().getValue().getName().get(0).getContent().get(0)).getValue()).getValue());
		assertEquals("1.2.840.1", received.getSender().getDevice().getId().get(0).getRoot());
		// The person author comes first (index 0) and the device author second (index 1) in
		// authorOrPerformer.
		assertEquals("author", received.getControlActProcess().getAuthorOrPerformer().get(0).getAssignedPerson().getValue().getId().get(0).getExtension());
		assertEquals("1.2.840.5", received.getControlActProcess().getAuthorOrPerformer().get(1).getAssignedDevice().getValue().getId().get(0).getRoot());
		assertEquals("enterer", received.getControlActProcess().getDataEnterer().get(0).getAssignedPerson().getId().get(0).getExtension());

		assertTrue(client.getLog().contains("SENT NOTIFICATION to " + address));
		assertTrue(client.getLog().contains("RECEIVED ACK from " + address));
		assertTrue(client.getOutgoingMessage().contains("4711") && client.getIncomingMessage().contains("MCCI_IN000002UV01"));
		// Identity, not equality: the returned ack is the same object the client keeps as its raw
		// incoming message.
		assertTrue(client.getRawIncomingMessage() == ack);
		MessageInfo info = client.getMessageInfo();
		assertEquals(address, info.getTo());
		assertTrue(info.getMessageID().startsWith("uuid:"), info.getMessageID());
		assertNotNull(info.getReplyTo());
		// The service runs on the local host, so the remote IP recorded for the exchange is the
		// loopback address.
		assertEquals("127.0.0.1", info.getRemoteIP());
	}

	@Test
	void loggingHandlerWritesBothMessagesAndFillsTheTransactionLog() throws Exception
	{
		PixV3NotificationConsumer client = client();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		STL stl = new STL();
		client.getSoapLoggingHandler().setOutputStream(out);
		client.getSoapLoggingHandler().setLogger(stl);
		client.getSoapLoggingHandler().setLoggingContext("PIX");
		List<Boolean> directions = new ArrayList<Boolean>();
		// The consumer is called once per message with its direction, so each exchange adds true
		// (request) then false (response).
		client.getSoapLoggingHandler().setLoggingConsumer((message, outbound) -> directions.add(outbound));
		client.recordRevisedNotification(List.of(ID1, ID2), List.of(name("Muster")));
		// a second call on the same port must not log twice
		client.recordRevisedNotification(List.of(ID1));

		String written = out.toString(StandardCharsets.UTF_8);
		// Splitting on the marker and subtracting one counts its occurrences: two sends give three
		// pieces, so 2.
		assertEquals(2, written.split("Outgoing Message:").length - 1, written);
		assertEquals(2, written.split("Incoming Message:").length - 1);
		assertEquals(List.of(true, false, true, false), directions);
		List<STLSoapTxtContent> contents = stl.getContents();
		assertEquals(List.of("PIX Patient Registry Record Revised Outbound Message", "PIX Patient Registry Record Revised Inbound Message"),
				contents.subList(0, 2).stream().map(STLSoapTxtContent::getKey).toList());
		assertTrue(contents.get(0).isOutbound() && contents.get(0).getText().contains("PRPA_IN201302UV02"));
		assertTrue(contents.get(1).getText().contains("MCCI_IN000002UV01"));
		// Two entries per exchange, request and response, so two calls give four.
		assertEquals(4, contents.size());
		String sentId = client.getRawOutgoingMessage().getId().getRoot();
		assertTrue(stl.getIndexIDs().contains(sentId));
		assertTrue(stl.getIndexIDs().contains(client.getRawIncomingMessage().getId().getRoot()));
		// Patient ids are logged in CX form, extension^^^&root&ISO, in the order sent.
		assertEquals(List.of("4711^^^&1.2.3.4&ISO", "0815^^^&1.2.3.5&ISO"), stl.getPatIDs());
	}

	@Test
	void validationPassesAValidMessageAndRefusesAnInvalidOneBeforeSending() throws Exception
	{
		PixV3NotificationConsumer client = client();
		// With validation on, the valid message must still go through, which the first assert
		// checks.
		client.setValidateOutgoingMessages(true);
		assertAccepted(client, client.recordRevisedNotification(List.of(ID1, ID2), List.of(name("Muster"))));

		// Parse builds the message without sending it, so it can be changed before Send.
		PRPAIN201302UV02 invalid = client.recordRevisedNotificationParse(List.of(ID1));
		// Removing the interactionId makes the message fail validation.
		invalid.setInteractionId(null);
		int before = STAND_IN.getNotifications().size();
		HL7v3RequestException e = assertThrows(HL7v3RequestException.class, () -> client.recordRevisedNotificationSend(invalid));
		assertTrue(e.getMessage().contains("interactionId"), e.getMessage());
		// An unchanged count shows the message was refused before it reached the service.
		assertEquals(before, STAND_IN.getNotifications().size());
	}

	@Test
	void pooledPortsAndPortsWithoutAddressingCompleteAnExchange() throws Exception
	{
		PixV3NotificationConsumer pooled = client();
		// The port is borrowed from a pool for each call and returned afterwards; the two calls
		// below rely on that.
		pooled.setUsePooledPort(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pooled.getSoapLoggingHandler().setOutputStream(out);
		assertAccepted(pooled, pooled.recordRevisedNotification(List.of(ID1)));
		assertAccepted(pooled, pooled.recordRevisedNotification(List.of(ID2)));
		// the port goes back to the pool and is borrowed again: each message is logged once
		assertEquals(2, out.toString(StandardCharsets.UTF_8).split("Outgoing Message:").length - 1);

		PixV3NotificationConsumer plain = client();
		// Without addressing the exchange still completes, but no message id is set.
		plain.setUseAddressing(false);
		assertAccepted(plain, plain.recordRevisedNotification(List.of(ID1)));
		assertNull(plain.getMessageInfo().getMessageID());
	}
}
