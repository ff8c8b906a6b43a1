/*
 * Builds a single audit record for a change of a patient's cross-reference link group. The
 * constructor converts the patient, donor, old link group and new link group identifiers from HL7
 * v3 II values to v2-style strings through AuditUtils.convertToV2, and getAudits places them, with
 * the inherited sender and receiver fields, into one
 * XPIDPatientIdentityCrossReferenceManagerAudit.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.XPIDPatientIdentityCrossReferenceManagerAudit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.ws.soap.MessageInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of AuditMessageCreator for XPID messages.
 */
public class XPIDAuditCreator extends AuditMessageCreator
{

    private String oldXPID = null;
    private String newXPID = null;
    private String sourcePatientID = null;
    private String donorPatientID = null;


    /**
     * Constructor
     */
    public XPIDAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201304UV02 body,
            II patientID, II donorID, II oldLinkGroupID, II newLinkGroupID)
    {
        // Uses the five-argument base constructor, so no source domains are passed for this
        // message.
        super(auditSourceID, hl7v2idversion, actor, info, body);
        this.newXPID = AuditUtils.convertToV2(newLinkGroupID);
        this.sourcePatientID = AuditUtils.convertToV2(patientID);
        this.donorPatientID = AuditUtils.convertToV2(donorID);
        this.oldXPID = AuditUtils.convertToV2(oldLinkGroupID);
    }

    @Override
    public List<Audit> getAudits(long millis) throws Exception
    {
        // Neither the actor nor hl7v2idversion is consulted, so one record is always returned; the
        // new link group value is passed before the old one, and since all four identifiers are
        // plain strings, a swapped order would still compile.
        Audit audit = new XPIDPatientIdentityCrossReferenceManagerAudit(
            EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
            "1",
            new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
            new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
            this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
            this.messageID.getBytes(), this.sourcePatientID, this.donorPatientID,
            this.newXPID, this.oldXPID);
        return Arrays.asList(audit);
    }
}
