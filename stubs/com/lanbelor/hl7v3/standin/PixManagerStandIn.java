/*
 * Stand-in for a remote PIX manager (IHE ITI-44 patient identity feed, ITI-45 PIX query): a SOAP 1.2
 * endpoint with WS-Addressing on 127.0.0.1, port from the system property standin.pixmanager.port
 * (default 18081), path /PIXManager. Its feeds change the shared PatientRegistry and its queries
 * answer from it.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.clients.MergeReasonCode;
import com.lanbelor.hl7v3.extractor.DuplicatesResolvedExtractor;
import com.lanbelor.hl7v3.extractor.GetIdentifiersQueryExtractor;
import com.lanbelor.hl7v3.extractor.RecordAddedExtractor;
import com.lanbelor.hl7v3.extractor.RecordNullifiedExtractor;
import com.lanbelor.hl7v3.extractor.RecordRevisedExtractor;
import com.lanbelor.hl7v3.messages.creators.MessageCreator;
import com.lanbelor.hl7v3.messages.patient.creators.DuplicatesResolvedPatientCreator;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02MFMIMT700711UV01RegistrationEvent;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Subject4;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02OtherIDs;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02Person;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02DataSource;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.ST;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerPortType;

import jakarta.jws.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A PIX manager over {@link PatientRegistry#shared()}. Feeds are answered with an accept
 * acknowledgement, AA when applied, else AE with the reason:
 * <ul>
 * <li>record added stores the patient with its ids (refused when an id is already registered);</li>
 * <li>record revised replaces the person of the patient holding one of the ids and adds its new
 * ids;</li>
 * <li>record nullified removes the patient holding one of the ids;</li>
 * <li>duplicates resolved, by its reason code: none merges (the replaced ids are retired, the ids
 * cross-referenced to them move to the surviving patient), XPID links all ids of the feed into one
 * patient, UNDEC_DIFF and UNDEC_DUP split the replaced ids off the surviving patient into patients of
 * their own, CHANGE_DUP_STATUS sets the status of the surviving patient to the duplicate status
 * given.</li>
 * </ul>
 * A duplicates resolved feed whose replaced ids include one of its patient's ids is refused.
 * <p>
 * A query is answered with the ids cross-referenced to the asked id (not the asked id itself),
 * restricted to the data sources asked for: the first as the patient's id, the others as its other
 * IDs; with none of them AA and query response code NF without a subject. An unknown id or a data
 * source that no stored id belongs to gets AE with query response code AE and error code 204.
 */
@WebService(endpointInterface = "com.lanbelor.hl7v3.ws.pixmanager.PIXManagerPortType", targetNamespace = "urn:ihe:iti:pixv3:2007",
		serviceName = "PIXManager_Service", portName = "PIXManager_Port_Soap12", wsdlLocation = "wsdl/PIXManager.wsdl")
public class PixManagerStandIn extends StandIn implements PIXManagerPortType
{
	public static final String PORT_PROPERTY = "standin.pixmanager.port";
	public static final int DEFAULT_PORT = 18081;
	public static final String PATH = "/PIXManager";

	private final PatientRegistry registry = PatientRegistry.shared();

	public PixManagerStandIn()
	{
		super(PORT_PROPERTY, DEFAULT_PORT, PATH);
	}

	@Override
	public MCCIIN000002UV01 pixManagerPRPAIN201301UV02(PRPAIN201301UV02 body)
	{
		return feed(body, () -> RecordAddedExtractor.extractPatient(body), patient -> {
			if (registry.find(patient.getId()) != null)
				return "Patient id already registered";
			registry.add(patient);
			return null;
		});
	}

	@Override
	public MCCIIN000002UV01 pixManagerPRPAIN201302UV02(PRPAIN201302UV02 body)
	{
		return feed(body, () -> RecordRevisedExtractor.extractPatient(body), patient -> {
			PRPAMT201301UV02Patient stored = registry.find(patient.getId());
			if (stored == null)
				return "Unknown patient id";
			PRPAMT201301UV02Patient revised = PatientRegistry.copy(patient);
			for (II id : revised.getId())
			{
				PRPAMT201301UV02Patient holder = registry.find(List.of(id));
				if (holder != null && holder != stored)
					return "Patient id " + id.getRoot() + "^" + id.getExtension() + " belongs to another patient";
			}
			if (patient.getPatientPerson() != null && patient.getPatientPerson().getValue() != null)
				stored.setPatientPerson(revised.getPatientPerson());
			revised.getId().stream().filter(x -> registry.find(List.of(x)) == null).forEach(stored.getId()::add);
			return null;
		});
	}

	@Override
	public MCCIIN000002UV01 pixManagerPRPAIN201303UV02(PRPAIN201303UV02 body)
	{
		return feed(body, () -> RecordNullifiedExtractor.extractPatient(body), patient -> {
			PRPAMT201301UV02Patient stored = registry.find(patient.getId());
			if (stored == null)
				return "Unknown patient id";
			registry.remove(stored);
			return null;
		});
	}

	@Override
	public MCCIIN000002UV01 pixManagerPRPAIN201304UV02(PRPAIN201304UV02 body)
	{
		return feed(body, () -> DuplicatesResolvedExtractor.extractPatient(body), patient -> {
			List<II> replaced = DuplicatesResolvedExtractor.extractReplacementIDs(body);
			for (II id : replaced)
				if (patient.getId().stream().anyMatch(x -> PatientRegistry.same(x, id)))
					return "Patient id " + id.getRoot() + "^" + id.getExtension() + " is both surviving and replaced";
			CE reason = DuplicatesResolvedExtractor.extractReasonCode(body);
			MergeReasonCode form;
			try
			{
				form = reason == null ? MergeReasonCode.STANDARD : MergeReasonCode.valueOf(reason.getCode());
			}
			catch (IllegalArgumentException e)
			{
				return "Unknown reason code " + reason.getCode();
			}
			if (form == MergeReasonCode.XPID)
				return link(patient, replaced);
			PRPAMT201301UV02Patient survivor = registry.find(patient.getId());
			if (survivor == null)
				return "Unknown patient id";
			for (II id : replaced)
			{
				PRPAMT201301UV02Patient holder = registry.find(List.of(id));
				if (holder == null || (form == MergeReasonCode.UNDEC_DIFF || form == MergeReasonCode.UNDEC_DUP) && holder != survivor)
					return "Patient id " + id.getRoot() + "^" + id.getExtension() + (holder == null ? " unknown" : " not linked to the patient");
			}
			for (II id : replaced)
			{
				PRPAMT201301UV02Patient holder = registry.find(List.of(id));
				if (form == MergeReasonCode.STANDARD)
				{
					holder.getId().removeIf(x -> PatientRegistry.same(x, id));
					if (holder != survivor)
					{
						survivor.getId().addAll(holder.getId());
						registry.remove(holder);
					}
				}
				else if (form != MergeReasonCode.CHANGE_DUP_STATUS)
				{
					survivor.getId().removeIf(x -> PatientRegistry.same(x, id));
					PRPAMT201301UV02Patient split = PatientRegistry.copy(survivor);
					split.getId().clear();
					split.getId().add(id);
					registry.add(split);
				}
			}
			if (form == MergeReasonCode.CHANGE_DUP_STATUS)
				for (PRPAMT201303UV02Subject4 subject : patient.getSubjectOf())
					if (subject.getAdministrativeObservation() != null && subject.getAdministrativeObservation().getValue() instanceof CS status
							&& DuplicatesResolvedPatientCreator.DUPLICATE_STATUS.equals(subject.getAdministrativeObservation().getCode().getCode()))
						survivor.setStatusCode(status);
			return null;
		});
	}

	/** joins the patients holding the ids of the patient and the linked ids into one, adding the unknown ids to it */
	private String link(PRPAMT201303UV02Patient patient, List<II> linked)
	{
		List<II> ids = new ArrayList<II>(patient.getId());
		ids.addAll(linked);
		PRPAMT201301UV02Patient target = registry.find(ids);
		if (target == null)
		{
			registry.add(patient);
			target = registry.find(patient.getId());
		}
		for (II id : ids)
		{
			PRPAMT201301UV02Patient holder = registry.find(List.of(id));
			if (holder == null)
				target.getId().add(id);
			else if (holder != target)
			{
				target.getId().addAll(holder.getId());
				registry.remove(holder);
			}
		}
		return null;
	}

	/**
	 * Applies the change to the feed's patient (unless the feed names no patient id) while holding
	 * the registry's lock; the change gives null when applied, else the reason to refuse the feed.
	 */
	private <P extends Patient> MCCIIN000002UV01 feed(Message body, Supplier<P> patient, Function<P, String> change)
	{
		String error;
		synchronized (registry)
		{
			P given = part(patient);
			error = given == null || given.getId().isEmpty() ? "The feed names no patient id" : change.apply(given);
		}
		return new AcceptAcknowledgementCreator(body, error == null ? "AA" : "AE", error).getMessage();
	}

	/** the part of a message, or null when the message lacks it (or a part on the way) */
	private static <T> T part(Supplier<T> part)
	{
		try
		{
			return part.get();
		}
		catch (NullPointerException | IndexOutOfBoundsException e)
		{
			return null;
		}
	}

	@Override
	public PRPAIN201310UV02 pixManagerPRPAIN201309UV02(PRPAIN201309UV02 body)
	{
		PRPAMT201307UV02QueryByParameter query = part(() -> GetIdentifiersQueryExtractor.extractQueryByParameter(body));
		II asked = part(() -> query.getParameterList().getPatientIdentifier().get(0).getValue().get(0));
		List<String> sources = new ArrayList<String>();
		if (query != null && query.getParameterList() != null)
			for (PRPAMT201307UV02DataSource source : query.getParameterList().getDataSource())
				source.getValue().forEach(x -> sources.add(x.getRoot()));
		PRPAMT201301UV02Patient stored = null;
		String error = asked == null ? "The query names no patient id" : null;
		synchronized (registry)
		{
			PRPAMT201301UV02Patient found = asked == null ? null : registry.find(List.of(asked));
			if (found != null)
				stored = PatientRegistry.copy(found);
			else if (asked != null)
				error = "Unknown patient id " + asked.getRoot() + "^" + asked.getExtension();
			for (String source : sources)
				if (error == null && !registry.knows(source))
					error = "Unknown data source " + source;
		}
		if (stored != null)
			stored.getId().removeIf(x -> PatientRegistry.same(x, asked) || !sources.isEmpty() && !sources.contains(x.getRoot()));
		return new QueryResponseCreator(body, query, error, asked != null, stored).getMessage();
	}

	/**
	 * The answer to a PIX query (PRPA_IN201310UV02, trigger PRPA_TE201310UV02).
	 */
	private static class QueryResponseCreator extends MessageCreator<PRPAIN201310UV02>
	{
		/**
		 * @param error the reason to refuse the query, or null
		 * @param unknownKey true when the error is an unknown patient id or data source (code 204)
		 * @param stored the patient found, with the ids to report
		 */
		QueryResponseCreator(PRPAIN201309UV02 received, PRPAMT201307UV02QueryByParameter query, String error, boolean unknownKey,
				PRPAMT201301UV02Patient stored)
		{
			super(new PRPAIN201310UV02(), "PRPA_IN201310UV02", "PRPA_TE201310UV02");
			code(message, "acceptAckCode", "NE", null);
			II manager = deviceId(list(received, "receiver").stream().findFirst().orElse(null));
			setSender(manager, null);
			addReceiver(deviceId(get(received, "sender")), null);
			Object ack = create(message, "acknowledgement");
			code(ack, "typeCode", error == null ? "AA" : "AE", null);
			set(child(ack, "targetMessage"), "id", received.getId());
			if (error != null)
			{
				Object detail = create(ack, "acknowledgementDetail");
				attr(detail, "typeCode", "E");
				if (unknownKey)
					code(detail, "code", "204", "2.16.840.1.113883.12.357");
				ST text = new ST();
				text.setValue(error);
				set(detail, "text", text);
			}
			else if (!stored.getId().isEmpty())
			{
				PRPAMT201304UV02Patient patient = new PRPAMT201304UV02Patient();
				patient.getClassCode().add("PAT");
				patient.getId().add(stored.getId().get(0));
				patient.setStatusCode(stored.getStatusCode());
				PRPAMT201304UV02Person person = new PRPAMT201304UV02Person();
				person.getClassCode().add("PSN");
				person.setDeterminerCode("INSTANCE");
				person.getName().addAll(stored.getPatientPerson().getValue().getName());
				if (person.getName().isEmpty())
					person.getName().add(new PN());
				for (II id : stored.getId().subList(1, stored.getId().size()))
				{
					PRPAMT201304UV02OtherIDs other = create(person, "asOtherIDs");
					other.getClassCode().add("PAT");
					other.getId().add(id);
					Object organization = child(other, "scopingOrganization");
					attr(organization, "classCode", "ORG");
					attr(organization, "determinerCode", "INSTANCE");
					set(organization, "id", ii(id.getRoot(), null));
				}
				set(patient, "patientPerson", person);
				((PRPAIN201310UV02MFMIMT700711UV01RegistrationEvent) getRegistrationEvent()).getSubject1().setPatient(patient);
				addCustodian(manager, null);
			}
			Object queryAck = child(getControlActProcess(), "queryAck");
			if (query != null)
				set(queryAck, "queryId", query.getQueryId());
			code(queryAck, "statusCode", "deliveredResponse", null);
			code(queryAck, "queryResponseCode", error != null ? "AE" : stored.getId().isEmpty() ? "NF" : "OK", null);
			if (query != null)
				set(getControlActProcess(), "queryByParameter", query);
		}

		/** The first id of the party's device, or null */
		private static II deviceId(Object party)
		{
			Object device = party == null ? null : get(party, "device");
			return device == null ? null : (II) list(device, "id").stream().findFirst().orElse(null);
		}
	}

	/**
	 * Runs the PIX manager until the process ends.
	 */
	public static void main(String[] args) throws Exception
	{
		System.out.println("PIX manager listening on " + new PixManagerStandIn().start());
		Thread.currentThread().join();
	}
}
