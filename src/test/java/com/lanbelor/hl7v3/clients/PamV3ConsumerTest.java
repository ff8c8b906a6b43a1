package com.lanbelor.hl7v3.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterStartedCreator;
import com.lanbelor.hl7v3.standin.PatientEncounterConsumerStandIn;
import com.lanbelor.hl7v3.standin.PatientEncounterConsumerStandIn.Event;
import com.lanbelor.hl7v3.ws.common.COMTMT001103UV01ActGenericStatus;
import com.lanbelor.hl7v3.ws.common.COMTMT001103UV01RecordTarget;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN401001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT401001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT412001UV02EncounterAppointment;
import com.lanbelor.hl7v3.ws.common.PRSCIN020101UV01;
import com.lanbelor.hl7v3.ws.common.PRSCMT020101UV01ActAppointment;
import com.lanbelor.hl7v3.ws.common.PatientEncounterAct;
import com.lanbelor.hl7v3.ws.common.PatientEncounterPatient;
import com.lanbelor.hl7v3.ws.common.PatientEncounterSubject;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PamV3ConsumerTest
{
	/**
	 * Static, so one server serves every test; its event list keeps growing, so the checks read
	 * only the last entry.
	 */
	private static final PatientEncounterConsumerStandIn STAND_IN = new PatientEncounterConsumerStandIn();
	private static String address;

	@BeforeAll
	static void start() throws Exception
	{
		PixV3ConsumerTest.freePort(PatientEncounterConsumerStandIn.PORT_PROPERTY);
		// start returns the endpoint address the clients send to.
		address = STAND_IN.start();
	}

	@AfterAll
	static void stop()
	{
		STAND_IN.stop();
	}

	private static PamV3Consumer client()
	{
		PamV3Consumer client = new PamV3Consumer();
		client.setEndpoint(address);
		return client;
	}

	private static II id(String extension)
	{
		II ii = new II();
		ii.setRoot("1.2.3.4");
		ii.setExtension(extension);
		return ii;
	}

	private static PatientEncounterPatient patient()
	{
		PatientEncounterPatient patient = new PatientEncounterPatient();
		patient.getId().add(id("4711"));
		return patient;
	}

	/** the act with its id, about patient 4711 */
	private static <A extends PatientEncounterAct> A act(A act, String id)
	{
		act.getId().add(id(id));
		act.setSubject(new PatientEncounterSubject());
		act.getSubject().setPatient(patient());
		return act;
	}

	private static Event last()
	{
		// Throws if no event has been recorded yet, since index -1 is out of range.
		return STAND_IN.getEvents().get(STAND_IN.getEvents().size() - 1);
	}

	@Test
	void ambulatoryEncounterStartedArrivesWithItsEncounterId() throws Exception
	{
		V3Response response = client().ambulatoryEncounterStarted(act(new PRPAMT401001UV02EncounterEvent(), "enc-1"));

		// The client gets only the encounter event. The interaction id, trigger event code and
		// SUBJ type code checked below are expected to be filled in around it.
		assertTrue(response.isSuccess());
		assertEquals("PRPA_IN401001UV02", last().interaction());
		PRPAIN401001UV02 received = (PRPAIN401001UV02) last().message();
		assertEquals("PRPA_IN401001UV02", received.getInteractionId().getExtension());
		assertEquals("PRPA_TE401001UV02", received.getControlActProcess().getCode().getCode());
		// The type code is a list, so it is compared with List.of.
		assertEquals(List.of("SUBJ"), received.getControlActProcess().getSubject().get(0).getTypeCode());
		PRPAMT401001UV02EncounterEvent event = (PRPAMT401001UV02EncounterEvent) last().payload();
		assertEquals("enc-1", event.getId().get(0).getExtension());
		assertEquals("4711", event.getSubject().getPatient().getId().get(0).getExtension());
	}

	@Test
	void inpatientNullifyCarriesItsRecordTarget() throws Exception
	{
		COMTMT001103UV01RecordTarget target = new COMTMT001103UV01RecordTarget();
		target.setPatient(patient());

		// For a nullify the payload is a generic status act, and the record target is expected
		// inside it.
		assertTrue(client().inpatientEncounterNullified(target).isSuccess());
		assertEquals("PRPA_TE402006UV02", ((PRPAIN402006UV02) last().message()).getControlActProcess().getCode().getCode());
		COMTMT001103UV01ActGenericStatus status = (COMTMT001103UV01ActGenericStatus) last().payload();
		assertEquals("4711", status.getRecordTarget().get(0).getPatient().getId().get(0).getExtension());
	}

	@Test
	void admissionScheduledAndSchedulingCancelArrive() throws Exception
	{
		// Scheduling and its cancel use different message families, PRPA for the admission and
		// PRSC for the cancel, and both are checked against the same appointment id.
		assertTrue(client().inpatientAdmissionScheduled(act(new PRPAMT412001UV02EncounterAppointment(), "apt-1")).isSuccess());
		assertEquals("PRPA_IN412001UV02", last().interaction());
		assertEquals("apt-1", ((PRPAMT412001UV02EncounterAppointment) last().payload()).getId().get(0).getExtension());

		assertTrue(client().scheduledInpatientAdmissionCanceled(act(new PRSCMT020101UV01ActAppointment(), "apt-1")).isSuccess());
		assertEquals("PRSC_IN020101UV01", last().interaction());
		assertEquals("PRSC_TE020101UV01", ((PRSCIN020101UV01) last().message()).getControlActProcess().getCode().getCode());
		assertEquals("apt-1", ((PRSCMT020101UV01ActAppointment) last().payload()).getId().get(0).getExtension());
	}

	@Test
	void sendPostsTheCallersMessageAndReturnsTheRawAcknowledgement() throws Exception
	{
		// The creator supplies a message skeleton; only the encounter event is set here before the
		// message is sent as it is.
		PRPAIN403001UV02 message = new EmergencyEncounterStartedCreator().getMessage();
		message.getControlActProcess().getSubject().get(0).setEncounterEvent(act(new PRPAMT403001UV02EncounterEvent(), "enc-3"));

		// The send variant returns the acknowledgement message itself rather than a V3Response.
		MCCIIN000002UV01 ack = client().emergencyEncounterStartedSend(message);

		assertEquals("AA", ack.getAcknowledgement().get(0).getTypeCode().getCode());
		// The acknowledgement points back to the sent message through the root of its target
		// message id.
		assertEquals(message.getId().getRoot(), ack.getAcknowledgement().get(0).getTargetMessage().getId().getRoot());
		assertEquals("PRPA_IN403001UV02", last().interaction());
	}

	@Test
	void eventWithoutPayloadIsRefusedWithItsDetail() throws Exception
	{
		// A null payload is expected back as a refusal with code AE and a detail text, not as an
		// exception.
		V3Response response = client().emergencyEncounterRevised(null);

		assertFalse(response.isSuccess());
		assertEquals("AE", response.getAcknowledgmentTypeCode().getCode());
		assertEquals("The message carries no payload", response.getAcknowledgementDetails().get(0).getText());
	}
}
