/*
 * Builds the audit record for a cross-gateway patient discovery query, from the initiating or the
 * responding gateway's side. The constructor does all parsing up front: it marshals the query
 * parameters to XML text, tries to read the sender organization's root as the home community ID,
 * and collects the identifiers of the patients found in the response. getAudits then only
 * assembles one record from those fields and the inherited sender and receiver fields, choosing
 * the record class by actor.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.XCPDInitiatingGatewayAudit;
import com.lanbelor.audit.dicomsupp95.pix.XCPDRespondingGatewayAudit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.extractor.CrossGatewayPatientDiscoveryExtractor;
import com.lanbelor.hl7v3.extractor.FindCandidatesResponseExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.util.MarshallerProvider;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.ws.soap.MessageInfo;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of AuditMessageCreator for XCPD queries.
 */
public class XCPDQueryAuditCreator extends AuditMessageCreator
{
    private String queryString = null;
    private String homeCommunityID = null;
    /**
     * Patient identifiers in response order, filled only by the constructor and passed to the
     * responding-gateway record.
     */
    LinkedList<String> patients =  new LinkedList<String>();


    /**
     * Constructor
     */
    public XCPDQueryAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201305UV02 body, PRPAIN201306UV02 response)
    throws JAXBException
    {
        // Passes null as sourceDomains; the seven-argument constructor is the only one that
        // matches.
        this(auditSourceID, hl7v2idversion, actor, info, body, response, null);
    }

    /**
     * Constructor
     */
    public XCPDQueryAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201305UV02 body, PRPAIN201306UV02 response, List<String> sourceDomains)
    throws JAXBException
    {
        super(auditSourceID, hl7v2idversion, actor, info, body, sourceDomains);
        PRPAMT201306UV02QueryByParameter query = CrossGatewayPatientDiscoveryExtractor.extractQueryByParameter(body);
        // The query is marshalled into memory, and os.toString decodes it with the platform
        // default charset; a JAXBException propagates, so no creator is produced for a query that
        // cannot be marshalled.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Marshaller marshaller = MarshallerProvider.getXcpdGatewayMarshaller();
        marshaller.marshal(query, os);
        queryString = os.toString();

        // The home community ID is optional; leave it null if it cannot be read
        try
        {
            // Any exception here, including one caused by a missing sender organization, is
            // swallowed and leaves homeCommunityID null, so an unreadable ID never stops
            // construction.
            homeCommunityID = CrossGatewayPatientDiscoveryExtractor.extractSenderOrganizationID(body).getRoot();
        }
        catch (Exception e){}


        // countPatient is evaluated again on each pass, and each index is passed to extractPatient
        // in turn.
        for (int i = 0; i < FindCandidatesResponseExtractor.countPatient(response); i++)
        {
            PRPAMT201310UV02Patient patient = FindCandidatesResponseExtractor.extractPatient(response, i);
            String patientId = extractPatientID(patient);

            // Patients with no extractable identifier are dropped, so three patients with one
            // missing ID yield a list of two.
            if (patientId != null)
                    this.patients.add(patientId);
        }
    }

    @Override
    public List<Audit> getAudits(long millis) throws Exception
    {
        // Stays null for any actor other than the two gateways, so callers receive null rather
        // than an empty list.
        List<Audit> ret = null;
        if (this.actor.equals(IHEActor.INIT_GATEWAY))
        {
            // The initiating record carries the data-enterer participant but no patient list.
            Audit audit = new XCPDInitiatingGatewayAudit(
                EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                "1",
                new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
                new ParticipantObject(null, null, null,
                              (hl7v2idversion ? "MSH-10" : "II"), this.messageID.getBytes(), null, this.queryString.getBytes()),
                              homeCommunityID);
            ret = Arrays.asList(audit);
        }
        if (this.actor.equals(IHEActor.RESP_GATEWAY))
        {
            // The responding record uses "3", omits the data enterer and adds the patient
            // identifiers collected in the constructor.
            Audit audit = new XCPDRespondingGatewayAudit(
                EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                "3",
                new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                new ParticipantObject(null, null, null,
                              (hl7v2idversion ? "MSH-10" : "II"), this.messageID.getBytes(), null, this.queryString.getBytes()),
                              homeCommunityID, patients);
            ret = Arrays.asList(audit);
        }
        return ret;
    }
}
