/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the base of the IHE audit messages, rendered in the RFC 3881 / DICOM Supplement 95 format.
 */
package com.lanbelor.audit.dicomsupp95;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * An audit message of one IHE transaction. The constructor writes the event, the active
 * participants and the audit source; subclasses add the participant objects and only supply the
 * codes of their transaction.
 */
public abstract class Audit
{
	/** EventID of a patient record created, updated or deleted. */
	protected static final String[] PATIENT_RECORD = { "110110", "Patient Record" };
	/** EventID of a query. */
	protected static final String[] QUERY = { "110112", "Query" };

	private static final Map<String, String> TRANSACTIONS = Map.of(
			"ITI-8", "Patient Identity Feed",
			"ITI-9", "PIX Query",
			"ITI-21", "Patient Demographics Query",
			"ITI-44", "Patient Identity Feed HL7 V3",
			"ITI-45", "PIXV3 Query",
			"ITI-47", "Patient Demographics Query HL7 V3",
			"ITI-55", "Cross Gateway Patient Discovery",
			"ITI-64", "Notify XAD-PID Link Change");

	private final String transaction;
	private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AuditMessage>");

	/**
	 * @param eventID {@link #PATIENT_RECORD} or {@link #QUERY}
	 * @param actionCode C, R, U, D or E
	 * @param transaction the IHE transaction, such as "ITI-44": the event type code
	 * @param sourceTypeCode the RFC 3881 audit source type, such as "1" (end-user interface)
	 * @param source the requesting system
	 * @param destination the responding system
	 * @param humanRequestor the person behind the request, or null
	 */
	protected Audit(String[] eventID, String actionCode, String transaction, EventOutcomeIndicatorCodes outcome,
			String auditSourceID, String enterpriseSiteID, String sourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination, ActiveParticipant humanRequestor)
	{
		this.transaction = transaction;
		xml.append("<EventIdentification").append(attr("EventActionCode", actionCode))
			.append(attr("EventDateTime", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()))
			.append(attr("EventOutcomeIndicator", outcome.getCode())).append('>')
			.append(code("EventID", eventID[0], "DCM", eventID[1]))
			.append(code("EventTypeCode", transaction, "IHE Transactions", TRANSACTIONS.get(transaction)))
			.append("</EventIdentification>");
		participant(source, true, code("RoleIDCode", "110153", "DCM", "Source Role ID"));
		participant(destination, false, code("RoleIDCode", "110152", "DCM", "Destination Role ID"));
		participant(humanRequestor, true, "");
		xml.append("<AuditSourceIdentification").append(attr("AuditEnterpriseSiteID", enterpriseSiteID))
			.append(attr("AuditSourceID", auditSourceID)).append('>')
			.append(code("AuditSourceTypeCode", sourceTypeCode, null, null))
			.append("</AuditSourceIdentification>");
	}

	/**
	 * The action code of a patient record event: D for a delete, U for an update, otherwise C.
	 */
	protected static String actionCode(boolean isUpdate, boolean isDelete)
	{
		return isDelete ? "D" : isUpdate ? "U" : "C";
	}

	/**
	 * Adds a patient (an ID in HL7 v2 CX form), with the message ID as detail. A null ID adds
	 * nothing.
	 */
	protected void addPatient(String patientID, String detailType, byte[] messageID)
	{
		if (patientID == null) return;
		xml.append("<ParticipantObjectIdentification").append(attr("ParticipantObjectID", patientID))
			.append(" ParticipantObjectTypeCode=\"1\" ParticipantObjectTypeCodeRole=\"1\">")
			.append(code("ParticipantObjectIDTypeCode", "2", "RFC-3881", "Patient Number"))
			.append(detail(detailType, messageID)).append("</ParticipantObjectIdentification>");
	}

	protected void addPatients(List<String> patientIDs, String detailType, byte[] messageID)
	{
		if (patientIDs != null) for (String patientID : patientIDs) addPatient(patientID, detailType, messageID);
	}

	/**
	 * Adds the query, coded with the transaction, and the home community ID as a further detail
	 * when it is not null.
	 */
	protected void addQuery(ParticipantObject query, String homeCommunityID)
	{
		xml.append("<ParticipantObjectIdentification").append(attr("ParticipantObjectID", query.getId() == null ? "" : query.getId()))
			.append(" ParticipantObjectTypeCode=\"2\" ParticipantObjectTypeCodeRole=\"24\"")
			.append(attr("ParticipantObjectDataLifeCycle", query.getDataLifeCycle()))
			.append(attr("ParticipantObjectSensitivity", query.getSensitivity())).append('>')
			.append(code("ParticipantObjectIDTypeCode", transaction, "IHE Transactions", TRANSACTIONS.get(transaction)));
		if (query.getName() != null) xml.append("<ParticipantObjectName>").append(escape(query.getName())).append("</ParticipantObjectName>");
		if (query.getQuery() != null) xml.append("<ParticipantObjectQuery>").append(base64(query.getQuery())).append("</ParticipantObjectQuery>");
		xml.append(detail(query.getDetailType(), query.getDetailValue()))
			.append(detail("ihe:homeCommunityID", homeCommunityID == null ? null : homeCommunityID.getBytes(StandardCharsets.UTF_8)))
			.append("</ParticipantObjectIdentification>");
	}

	/**
	 * The audit message as XML.
	 */
	public String toXML()
	{
		return xml + "</AuditMessage>";
	}

	private void participant(ActiveParticipant participant, boolean requestor, String roleIDCode)
	{
		if (participant == null) return;
		xml.append("<ActiveParticipant").append(attr("UserID", participant.getUserID()))
			.append(attr("UserName", participant.getUserName()))
			.append(attr("UserIsRequestor", Boolean.toString(requestor)))
			.append(attr("NetworkAccessPointID", participant.getNetworkAccessPointID()))
			.append(attr("NetworkAccessPointTypeCode", participant.getNetworkAccessPointTypeCode()))
			.append('>').append(roleIDCode).append("</ActiveParticipant>");
	}

	private static String code(String element, String code, String codeSystemName, String displayName)
	{
		return "<" + element + attr("code", code) + attr("codeSystemName", codeSystemName) + attr("displayName", displayName) + "/>";
	}

	private static String detail(String type, byte[] value)
	{
		return type == null || value == null ? "" : "<ParticipantObjectDetail" + attr("type", type) + attr("value", base64(value)) + "/>";
	}

	private static String attr(String name, String value)
	{
		return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String base64(byte[] value)
	{
		return Base64.getEncoder().encodeToString(value);
	}
}
