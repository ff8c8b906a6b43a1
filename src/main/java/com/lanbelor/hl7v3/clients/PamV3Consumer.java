/*
 * Sends patient encounter, transfer and admission-scheduling messages to a remote consumer port,
 * and turns the replies into V3Response objects. Each event method takes the caller's payload,
 * puts it into a message that a fresh creator object has already built, and passes that message to
 * the inherited executeRemoteCall. A port-method reference picks the remote operation, and convert
 * then reads the acknowledgement. Each matching Send method skips the creator and convert: the
 * caller supplies the whole message and gets the raw acknowledgement back. All instances share one
 * static service object, which getDefaultService and getPortClass expose to the V3Client base
 * type.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.pam.creator.AmbulatoryEncounterAbortedCreator;
import com.lanbelor.hl7v3.pam.creator.AmbulatoryEncounterCompletedCreator;
import com.lanbelor.hl7v3.pam.creator.AmbulatoryEncounterNullifiedCreator;
import com.lanbelor.hl7v3.pam.creator.AmbulatoryEncounterRevisedCreator;
import com.lanbelor.hl7v3.pam.creator.AmbulatoryEncounterStartedCreator;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterAbortedCreator;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterCompletedCreator;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterNullifiedCreator;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterRevisedCreator;
import com.lanbelor.hl7v3.pam.creator.EmergencyEncounterStartedCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientAdmissionScheduledCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterAbortedCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterCompletedCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterDischargeCancelledCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterEventNullifiedCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterRevisedCreator;
import com.lanbelor.hl7v3.pam.creator.InpatientEncounterStartedCreator;
import com.lanbelor.hl7v3.pam.creator.PatientLocationChangedCancelledCreator;
import com.lanbelor.hl7v3.pam.creator.PatientLocationChangedCreator;
import com.lanbelor.hl7v3.pam.creator.ScheduledInpatientAdmissionCancelledCreator;
import com.lanbelor.hl7v3.pam.creator.ScheduledInpatientAdmissionRevisedCreator;
import com.lanbelor.hl7v3.ws.common.COMTMT001103UV01RecordTarget;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN302011UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN302012UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402007UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT302011UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT401001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT401002UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT401003UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT401004UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT401005UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT402001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT402002UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT402003UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT402004UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403001UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403002UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403003UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403004UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT403005UV02EncounterEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT412001UV02EncounterAppointment;
import com.lanbelor.hl7v3.ws.common.PRSCIN020101UV01;
import com.lanbelor.hl7v3.ws.common.PRSCMT020101UV01ActAppointment;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerPortType;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerService;

/**
 * The two type arguments fix the service and port types that the inherited executeRemoteCall works
 * with. As a result, every method reference below must name a PEConsumerPortType operation whose
 * parameter type matches the outgoing message type.
 */
public class PamV3Consumer extends V3Client<PEConsumerService, PEConsumerPortType> {
	
	/**
	 * Created once, when the class is initialized, and shared by every PamV3Consumer instance. If
	 * the creator throws an unchecked exception here, class initialization fails, and every later
	 * attempt to use the class fails as well.
	 */
	private static PEConsumerService defaultWSService = WSServiceCreator.createPEConsumerService();
	
	/**
	 * Generic type arguments are erased at runtime, so the port interface's class is returned
	 * explicitly for the base type to use.
	 */
	@Override
	public Class<PEConsumerPortType> getPortClass() {
		return PEConsumerPortType.class;
	}

	/**
	 * Returns the same static instance on every call, whichever PamV3Consumer asked for it.
	 */
	@Override
	public PEConsumerService getDefaultService() {
		return defaultWSService;
	}

	/**
	 * Ambulatory
	 */

	public V3Response ambulatoryEncounterStarted(PRPAMT401001UV02EncounterEvent encounterEvent) throws Exception {
		// Every event method below follows these steps: a new creator builds the message, the
		// caller's payload is placed in the first subject of the control act process, the message
		// is sent, and the reply is converted. get(0) needs at least one subject in the creator's
		// message. A null payload reaches the setter unchecked. Exceptions
		// from the creator or the remote call propagate; nothing is caught or retried here.
		AmbulatoryEncounterStartedCreator creator = new AmbulatoryEncounterStartedCreator();

		// The creator is new on each call, so the message it returns belongs to this call alone
		// and is not shared with other calls.
		PRPAIN401001UV02 outgoing = creator.getMessage();
		// Only index 0 is filled. Any further subjects the creator placed in the list keep
		// whatever it put there.
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		// The operation is chosen by message number, not payload number. Here PRPAIN401001UV02
		// goes to peConsumerPRPAIN401001UV02, and changing one without the other breaks the
		// pairing of type and operation.
		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401001UV02 , outgoing);

		// If the remote call returns null, convert returns null. Callers get null rather than an
		// empty V3Response.
		return convert(response);
	}
	/**
	 * Here the payload type, the message and the operation all carry the same number, 401002.
	 */
	public V3Response ambulatoryEncounterRevised(PRPAMT401002UV02EncounterEvent encounterEvent) throws Exception {
		AmbulatoryEncounterRevisedCreator creator = new AmbulatoryEncounterRevisedCreator();

		PRPAIN401002UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401002UV02, outgoing);

		return convert(response);

	}
	/**
	 * Same steps as the started case, with the 401003 payload, message and operation.
	 */
	public V3Response ambulatoryEncounterCompleted(PRPAMT401003UV02EncounterEvent encounterEvent) throws Exception {
		AmbulatoryEncounterCompletedCreator creator = new AmbulatoryEncounterCompletedCreator();

		PRPAIN401003UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401003UV02, outgoing);

		return convert(response);

	}
	/**
	 * Same steps, using the 401004 payload, message and operation.
	 */
	public V3Response ambulatoryEncounterAborted(PRPAMT401004UV02EncounterEvent encounterEvent) throws Exception {
		AmbulatoryEncounterAbortedCreator creator = new AmbulatoryEncounterAbortedCreator();

		PRPAIN401004UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401004UV02, outgoing);

		return convert(response);

	}
	/**
	 * The numbers split in this method: the payload is PRPAMT401005UV02, while the message and the
	 * operation are both 401006. The operation is matched to the message type.
	 */
	public V3Response ambulatoryEncounterNullified(PRPAMT401005UV02EncounterEvent encounterEvent) throws Exception {
		AmbulatoryEncounterNullifiedCreator creator = new AmbulatoryEncounterNullifiedCreator();

		PRPAIN401006UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401006UV02, outgoing);

		return convert(response);

	}

	/**
	 * The caller builds the whole message, so nothing here checks its subjects or fills in a
	 * payload. The acknowledgement comes back unconverted, and a null reply stays null. To get a
	 * V3Response, pass the result to convert.
	 */
	public MCCIIN000002UV01 ambulatoryEncounterStartedSend(PRPAIN401001UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401001UV02, outgoing);

	}

	/**
	 * Sends a caller-built 401002 message as is and returns the raw acknowledgement.
	 */
	public MCCIIN000002UV01 ambulatoryEncounterRevisedSend(PRPAIN401002UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401002UV02, outgoing);
	}

	/**
	 * Sends a caller-built 401003 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 ambulatoryEncounterCompletedSend(PRPAIN401003UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401003UV02, outgoing);
	}

	/**
	 * Sends a caller-built 401004 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 ambulatoryEncounterAbortedSend(PRPAIN401004UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401004UV02, outgoing);
	}

	/**
	 * Sends a caller-built 401006 message, the same type that ambulatoryEncounterNullified builds.
	 */
	public MCCIIN000002UV01 ambulatoryEncounterNullifiedSend(PRPAIN401006UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN401006UV02, outgoing);
	}

	/**
	 * Inpatient
	 */
	public V3Response inpatientEncounterStarted(PRPAMT402001UV02EncounterEvent encounterEvent) throws Exception {
		// The inpatient methods repeat the ambulatory steps, with 402xxx payloads, messages and
		// operations.
		InpatientEncounterStartedCreator creator = new InpatientEncounterStartedCreator();

		PRPAIN402001UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402001UV02, outgoing);

		return convert(response);
	}

	/**
	 * Payload, message and operation all use 402002.
	 */
	public V3Response inpatientEncounterRevised(PRPAMT402002UV02EncounterEvent encounterEvent) throws Exception {
		InpatientEncounterRevisedCreator creator = new InpatientEncounterRevisedCreator();

		PRPAIN402002UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402002UV02, outgoing);

		return convert(response);

	}
	/**
	 * Payload, message and operation all use 402003.
	 */
	public V3Response inpatientEncounterCompleted(PRPAMT402003UV02EncounterEvent encounterEvent) throws Exception {
		InpatientEncounterCompletedCreator creator = new InpatientEncounterCompletedCreator();

		PRPAIN402003UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402003UV02, outgoing);

		return convert(response);

	}
	/**
	 * Payload, message and operation all use 402004.
	 */
	public V3Response inpatientEncounterAborted(PRPAMT402004UV02EncounterEvent encounterEvent) throws Exception {
		InpatientEncounterAbortedCreator creator = new InpatientEncounterAbortedCreator();

		PRPAIN402004UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402004UV02, outgoing);

		return convert(response);
	}
	/**
	 * Unlike the other event methods, this one takes a record target instead of an encounter
	 * event.
	 */
	public V3Response inpatientEncounterNullified(COMTMT001103UV01RecordTarget recordTarget) throws Exception {

		InpatientEncounterEventNullifiedCreator creator = new InpatientEncounterEventNullifiedCreator();

		PRPAIN402006UV02 outgoing = creator.getMessage();
		// The record target is appended, not set, so any targets the creator already put in that
		// list stay ahead of it. This line needs getActGenericStatus on the first subject to be
		// non-null.
		outgoing.getControlActProcess().getSubject().get(0).getActGenericStatus().getRecordTarget().add(recordTarget);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402006UV02, outgoing);

		return convert(response);

	}

	/**
	 * Takes the same 402001 payload type as inpatientEncounterStarted, but builds a
	 * PRPAIN402007UV02 message. The reply type alone does not show which of the two was sent.
	 */
	public V3Response inpatientDischargeCanceled(PRPAMT402001UV02EncounterEvent encounterEvent) throws Exception {
		InpatientEncounterDischargeCancelledCreator creator = new InpatientEncounterDischargeCancelledCreator();

		PRPAIN402007UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402007UV02, outgoing);

		return convert(response);

	}
	/**
	 * The payload goes through setEncounterAppointment, not setEncounterEvent. Despite its name,
	 * the parameter is an appointment.
	 */
	public V3Response inpatientAdmissionScheduled(PRPAMT412001UV02EncounterAppointment encounterEvent) throws Exception {
		InpatientAdmissionScheduledCreator creator = new InpatientAdmissionScheduledCreator();

		PRPAIN412001UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterAppointment(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN412001UV02, outgoing);

		return convert(response);

	}
	/**
	 * Takes the same appointment type as inpatientAdmissionScheduled, but it is placed in a 412002
	 * message and sent to the 412002 operation.
	 */
	public V3Response scheduledInpatientAdmissionRevised(PRPAMT412001UV02EncounterAppointment encounterEvent) throws Exception {
		ScheduledInpatientAdmissionRevisedCreator creator = new ScheduledInpatientAdmissionRevisedCreator();

		PRPAIN412002UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterAppointment(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN412002UV02, outgoing);

		return convert(response);

	}
	/**
	 * Builds a PRSCIN020101UV01 message, not a PRPAIN one, and fills it through setActAppointment.
	 * Its payload and operation therefore both differ from the two scheduling methods above.
	 */
	public V3Response scheduledInpatientAdmissionCanceled(PRSCMT020101UV01ActAppointment encounterEvent) throws Exception {
		ScheduledInpatientAdmissionCancelledCreator creator = new ScheduledInpatientAdmissionCancelledCreator();

		PRSCIN020101UV01 outgoing = creator.getMessage();
		// This line also needs at least one subject in the creator's message, just as the other
		// event methods do.
		outgoing.getControlActProcess().getSubject().get(0).setActAppointment(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRSCIN020101UV01, outgoing);

		return convert(response);

	}

	/**
	 * Sends a caller-built 402001 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientEncounterStartedSend(PRPAIN402001UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402001UV02, outgoing);
	}

	/**
	 * Sends a caller-built 402002 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientEncounterRevisedSend(PRPAIN402002UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402002UV02, outgoing);
	}

	/**
	 * Sends a caller-built 402003 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientEncounterCompletedSend(PRPAIN402003UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402003UV02, outgoing);
	}

	/**
	 * Sends a caller-built 402004 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientEncounterAbortedSend(PRPAIN402004UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402004UV02, outgoing);
	}

	/**
	 * The caller places any record targets in the message, since nothing is appended here.
	 */
	public MCCIIN000002UV01 inpatientEncounterEventNullifiedSend(PRPAIN402006UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402006UV02, outgoing);
	}

	/**
	 * Sends a caller-built 402007 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientDischargeCanceledSend(PRPAIN402007UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN402007UV02, outgoing);
	}

	/**
	 * Sends a caller-built 412001 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 inpatientAdmissionScheduledSend(PRPAIN412001UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN412001UV02, outgoing);
	}

	/**
	 * Sends a caller-built 412002 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 scheduledInpatientAdmissionRevisedSend(PRPAIN412002UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN412002UV02, outgoing);
	}

	/**
	 * Sends a caller-built PRSCIN020101UV01 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 scheduledInpatientAdmissionCanceledSend(PRSCIN020101UV01 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRSCIN020101UV01, outgoing);
	}

	/**
	 * Emergency
	 */
	public V3Response emergencyEncounterStarted(PRPAMT403001UV02EncounterEvent encounterEvent) throws Exception {
		// The emergency methods repeat the same steps with 403xxx payloads, messages and
		// operations.
		EmergencyEncounterStartedCreator creator = new EmergencyEncounterStartedCreator();

		PRPAIN403001UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403001UV02, outgoing);

		return convert(response);

	}
	/**
	 * Payload, message and operation all use 403002.
	 */
	public V3Response emergencyEncounterRevised(PRPAMT403002UV02EncounterEvent encounterEvent) throws Exception {
		EmergencyEncounterRevisedCreator creator = new EmergencyEncounterRevisedCreator();

		PRPAIN403002UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403002UV02, outgoing);

		return convert(response);

	}

	/**
	 * Payload, message and operation all use 403003.
	 */
	public V3Response emergencyEncounterCompleted(PRPAMT403003UV02EncounterEvent encounterEvent) throws Exception {
		EmergencyEncounterCompletedCreator creator = new EmergencyEncounterCompletedCreator();

		PRPAIN403003UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403003UV02, outgoing);

		return convert(response);

	}

	/**
	 * Payload, message and operation all use 403004.
	 */
	public V3Response emergencyEncounterAborted(PRPAMT403004UV02EncounterEvent encounterEvent) throws Exception {
		EmergencyEncounterAbortedCreator creator = new EmergencyEncounterAbortedCreator();

		PRPAIN403004UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403004UV02, outgoing);

		return convert(response);

	}
	/**
	 * As with the ambulatory case, the payload is 403005 while the message and the operation are
	 * 403006.
	 */
	public V3Response emergencyEncounterNullified(PRPAMT403005UV02EncounterEvent encounterEvent) throws Exception {
		EmergencyEncounterNullifiedCreator creator = new EmergencyEncounterNullifiedCreator();

		PRPAIN403006UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403006UV02, outgoing);

		return convert(response);

	}

	/**
	 * Sends a caller-built 403001 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 emergencyEncounterStartedSend(PRPAIN403001UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403001UV02, outgoing);

	}

	/**
	 * Sends a caller-built 403002 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 emergencyEncounterRevisedSend(PRPAIN403002UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403002UV02, outgoing);
	}

	/**
	 * Sends a caller-built 403003 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 emergencyEncounterCompletedSend(PRPAIN403003UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403003UV02, outgoing);
	}

	/**
	 * Sends a caller-built 403004 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 emergencyEncounterAbortedSend(PRPAIN403004UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403004UV02, outgoing);
	}

	/**
	 * Sends a caller-built 403006 message, the same type that emergencyEncounterNullified builds.
	 */
	public MCCIIN000002UV01 emergencyEncounterNullifiedSend(PRPAIN403006UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN403006UV02, outgoing);
	}

	/**
	 * Patient location changed
	 */

	public V3Response patientLocationChanged(PRPAMT302011UV02EncounterEvent encounterEvent) throws Exception {
		// Uses the same 302011 payload type as patientLocationChangeCancelled. The message type
		// and the operation tell the two apart.
		PatientLocationChangedCreator creator = new PatientLocationChangedCreator();

		PRPAIN302011UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN302011UV02, outgoing);

		return convert(response);

	}
	/**
	 * Puts the 302011 payload into a 302012 message and sends it to the 302012 operation.
	 */
	public V3Response patientLocationChangeCancelled(PRPAMT302011UV02EncounterEvent encounterEvent) throws Exception {
		PatientLocationChangedCancelledCreator creator = new PatientLocationChangedCancelledCreator();

		PRPAIN302012UV02 outgoing = creator.getMessage();
		outgoing.getControlActProcess().getSubject().get(0).setEncounterEvent(encounterEvent);

		MCCIIN000002UV01 response = executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN302012UV02, outgoing);

		return convert(response);

	}
	/**
	 * Sends a caller-built 302011 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 patientLocationChangedSend(PRPAIN302011UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN302011UV02, outgoing);
	}

	/**
	 * Sends a caller-built 302012 message and returns the raw reply.
	 */
	public MCCIIN000002UV01 patientLocationChangeCancelledSend(PRPAIN302012UV02 outgoing) throws Exception {
		return executeRemoteCall(PEConsumerPortType::peConsumerPRPAIN302012UV02, outgoing);
	}

	/**
	 * Public, so replies from the Send methods can also be converted. It returns null only when
	 * incoming is null. Otherwise it returns a new V3Response, which is left as constructed if the
	 * acknowledgement list is null or empty.
	 */
	public V3Response convert(MCCIIN000002UV01 incoming){
		V3Response response = null;

		if (incoming != null) {
			response = new V3Response();
			// The null check comes before size(), so a missing list is not dereferenced. Only the
			// first entry is used: with two acknowledgements, only the one at index 0 reaches
			// setResponseAcknowledgement, and the second is ignored.
			if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
				setResponseAcknowledgement(incoming.getAcknowledgement().get(0), response);
			}
		}

		return response;
	}

}
