/*
 * Part of the stand-ins for the remote HL7 v3 servers (PDQ supplier, responding gateway): the find
 * candidates response (PRPA_IN201306UV02) with which they answer a query or its continuation.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.messages.creators.MessageCreator;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import java.math.BigInteger;

public class FindCandidatesResponseCreator extends MessageCreator<PRPAIN201306UV02>
{
	private final PRPAMT201306UV02QueryByParameter query;

	/**
	 * A response to the received message, answered as by {@link AcceptAcknowledgementCreator}, that
	 * returns the query when given.
	 *
	 * @param typeCode AA, AE or AR
	 */
	public FindCandidatesResponseCreator(Message received, PRPAMT201306UV02QueryByParameter query, String typeCode, String errorText)
	{
		super(new PRPAIN201306UV02(), "PRPA_IN201306UV02", "PRPA_TE201306UV02");
		this.query = query;
		AcceptAcknowledgementCreator.acknowledge(this, received, typeCode, errorText);
		if (query != null)
			set(getControlActProcess(), "queryByParameter", query);
	}

	/**
	 * The refusal of the received query: acknowledgement and query response AE, the reason as
	 * error detail.
	 */
	public static PRPAIN201306UV02 refusal(Message received, PRPAMT201306UV02QueryByParameter query, String reason)
	{
		FindCandidatesResponseCreator creator = new FindCandidatesResponseCreator(received, query, "AE", reason);
		creator.setQueryAck("AE", 0, 0, 0);
		return creator.getMessage();
	}

	/**
	 * The refusal of a query that {@link PatientQuery} cannot answer, with the error code 204 (unknown
	 * key identifier) for an unknown scoping organization.
	 */
	public static PRPAIN201306UV02 refusal(Message received, PRPAMT201306UV02QueryByParameter query, IllegalArgumentException e)
	{
		PRPAIN201306UV02 refusal = refusal(received, query, e.getMessage());
		if (e instanceof PatientQuery.UnknownDomainException)
			code(refusal.getAcknowledgement().get(0).getAcknowledgementDetail().get(0), "code", "204", "2.16.840.1.113883.12.357");
		return refusal;
	}

	/**
	 * The query acknowledgement: the response code (OK, NF, AE) and the numbers of patients found in
	 * all, in this response and still to deliver.
	 */
	public void setQueryAck(String responseCode, int total, int current, int remaining)
	{
		Object ack = child(getControlActProcess(), "queryAck");
		if (query != null)
			set(ack, "queryId", query.getQueryId());
		code(ack, "statusCode", "deliveredResponse", null);
		code(ack, "queryResponseCode", responseCode, null);
		set(ack, "resultTotalQuantity", integer(total));
		set(ack, "resultCurrentQuantity", integer(current));
		set(ack, "resultRemainingQuantity", integer(remaining));
	}

	/**
	 * Adds a subject with the patient found: an active registration whose custodian is the assigned
	 * entity with the id, the patient with a query match observation of the full score 100.
	 */
	public void addPatient(PRPAMT201310UV02Patient patient, II custodian)
	{
		Object subject = create(getControlActProcess(), "subject");
		attr(subject, "typeCode", "SUBJ");
		Object event = child(subject, "registrationEvent");
		attr(event, "classCode", "REG");
		attr(event, "moodCode", "EVN");
		code(event, "statusCode", "active", null);
		Object subject1 = child(event, "subject1");
		attr(subject1, "typeCode", "SBJ");
		set(subject1, "patient", patient);
		attr(patient, "classCode", "PAT");
		Object custodianPart = child(event, "custodian");
		attr(custodianPart, "typeCode", "CST");
		Object entity = child(custodianPart, "assignedEntity");
		attr(entity, "classCode", "ASSIGNED");
		set(entity, "id", custodian);
		Object subjectOf = create(patient, "subjectOf1");
		attr(subjectOf, "typeCode", "SBJ");
		Object observation = child(subjectOf, "queryMatchObservation");
		attr(observation, "classCode", "COND");
		attr(observation, "moodCode", "EVN");
		code(observation, "code", "IHE_PDQ", null);
		set(observation, "value", integer(100));
	}

	private static INT integer(int value)
	{
		INT integer = new INT();
		integer.setValue(BigInteger.valueOf(value));
		return integer;
	}
}
