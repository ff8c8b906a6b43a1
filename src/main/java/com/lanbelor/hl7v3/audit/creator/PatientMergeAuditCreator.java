/*
 * Builds the two audit records written when duplicate patient records are merged, one for the
 * surviving patient and one for the donor. Each constructor reads the survivor from the
 * PRPAIN201304UV02 body through DuplicatesResolvedExtractor and stores its identifier and name in
 * fields. The donor identifier comes either from the body's replacement IDs or from a separately
 * supplied PRPAMT201310UV02Patient. getAudits combines those fields with the inherited sender and
 * receiver fields and picks the record classes by two switches: the actor (identity source or
 * cross-reference manager) and the hl7v2idversion flag. All state is fixed at construction, so
 * getAudits builds new record objects from the same values on every call.
 */
package com.lanbelor.hl7v3.audit.creator;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.dicomsupp95.Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceManagerPatientIdentityMergeAudit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentifierCrossReferenceManagerV3Audit;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentitySourcePatientIdentityMerge;
import com.lanbelor.audit.dicomsupp95.pix.PatientIdentitySourceV3Audit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.hl7v3.extractor.DuplicatesResolvedExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.ws.soap.MessageInfo;

import java.util.Arrays;
import java.util.List;

public class PatientMergeAuditCreator extends AuditMessageCreator
{
    /**
     * Set once by the constructors; patientIDSurvival and patientIDDonor are the identifiers
     * written into the survivor and donor records by getAudits.
     */
    String patientIDSurvival = null;
    String patientIDDonor = null;
    /**
     * Only the constructors that receive a donor patient assign the donor name; the replacement-ID
     * path has no name to read.
     */
    String donorName = null;
    String survivorName = null;

    /**
     * Constructor
     */
    public PatientMergeAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201304UV02 body)
    {
        // The cast to List<String> selects the sourceDomains overload; a bare null would match
        // both that overload and the PRPAMT201310UV02Patient one, and the call would not compile.
        this(auditSourceID, hl7v2idversion, actor, info, body, (List<String>) null);
    }

    /**
     * Constructor
     */
    public PatientMergeAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201304UV02 body, List<String> sourceDomains)
    {
        // Java requires the base class to be initialised first, so the inherited fields are
        // already set before the survivor and donor values are extracted.
        super(auditSourceID, hl7v2idversion, actor, info, body, sourceDomains);

        // Survivor from the message, donor from the replacement IDs
        Patient survivor = DuplicatesResolvedExtractor.extractPatient(body);
        patientIDSurvival = extractPatientID(survivor);
        survivorName = AuditUtils.extractPatientName(survivor);
        // The replacement IDs carry only identifiers, so donorName stays null on this path.
        patientIDDonor = extractPatientID(DuplicatesResolvedExtractor.extractReplacementIDs(body));
    }

    /**
     * Constructor
     */
    public PatientMergeAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201304UV02 body, PRPAMT201310UV02Patient donorPatient)
    {
        // With donorPatient typed, only the seven-argument patient overload matches, so a plain
        // null for sourceDomains is unambiguous here.
        this(auditSourceID, hl7v2idversion, actor, info, body, donorPatient, null);
    }
    
    /**
     * Constructor
     */
    public PatientMergeAuditCreator(
            String auditSourceID,
            boolean hl7v2idversion,
            IHEActor actor, MessageInfo info, PRPAIN201304UV02 body, PRPAMT201310UV02Patient donorPatient, List<String> sourceDomains)
    {
        super(auditSourceID, hl7v2idversion, actor, info, body, sourceDomains);

        // Survivor from the message, donor from the given patient
        Patient survivor = DuplicatesResolvedExtractor.extractPatient(body);
        patientIDSurvival = extractPatientID(survivor);
        survivorName = AuditUtils.extractPatientName(survivor);
        // The donor identifier comes from the supplied patient rather than from the body's
        // replacement IDs.
        patientIDDonor = extractPatientID(donorPatient);
        donorName = AuditUtils.extractPatientName(donorPatient);
    }

    @Override
    public List<Audit> getAudits(long millis) throws Exception
    {
        // Both start null and stay null when the actor matches neither branch, in which case the
        // returned list holds two null entries rather than being empty.
        Audit survivorAudit = null;
        Audit donorAudit = null;
        // equals is called on the actor field, so a null actor throws NullPointerException here.
        if (this.actor.equals(IHEActor.PAT_IDENTITY_SRC))
        {
            // True selects the merge-specific record class; false selects the V3 record class,
            // which takes two extra boolean arguments.
            if (hl7v2idversion)
            {
                // Survivor and donor records are built from identical participants and message ID;
                // they differ only in the patient identifier and the boolean that follows it, true
                // for the survivor and false for the donor.
                survivorAudit = new PatientIdentitySourcePatientIdentityMerge(
                    EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                    "1",
                    new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                    new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                    this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
                    this.messageID != null ? this.messageID.getBytes() : null,
                    patientIDSurvival, true);
                donorAudit = new PatientIdentitySourcePatientIdentityMerge(
                    EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                    "1",
                    new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                    new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                    this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
                    this.messageID != null ? this.messageID.getBytes() : null,
                    patientIDDonor, false);
            }
            else
            {
                // In the V3 records the trailing flags differ as well: the survivor passes false,
                // false and the donor passes false, true, so swapping the two calls would swap
                // these markers.
                survivorAudit = new PatientIdentitySourceV3Audit(
                        EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                        "1",
                        new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                        new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                        this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
                        this.messageID != null ? this.messageID.getBytes() : null, patientIDSurvival, true, false, false);
                donorAudit = new PatientIdentitySourceV3Audit(
                        EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                        "1",
                        new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                        new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                        this.dataEntererID == null ? null : new ActiveParticipant(this.dataEntererID, "Data Enterer ID"),
                        this.messageID != null ? this.messageID.getBytes() : null, patientIDDonor, false, false, true);
            }
        }
        // Cross-reference manager records use "4" where the identity source uses "1", and they
        // take no data-enterer participant, so dataEntererID is ignored for this actor.
        if (this.actor.equals(IHEActor.PAT_IDENTITY_X_REF_MGR))
        {
            if (hl7v2idversion)
            {
                survivorAudit = new PatientIdentifierCrossReferenceManagerPatientIdentityMergeAudit(
                    EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                    "4",
                    new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                    new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                    this.messageID != null ? this.messageID.getBytes() : null,
                    patientIDSurvival, true
                    );
                donorAudit = new PatientIdentifierCrossReferenceManagerPatientIdentityMergeAudit(
                    EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                    "4",
                    new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                    new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                    this.messageID != null ? this.messageID.getBytes() : null,
                    patientIDDonor, false
                );
            }
            else
            {
                survivorAudit = new PatientIdentifierCrossReferenceManagerV3Audit(
                        EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                        "4",
                        new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                        new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                        this.messageID != null ? this.messageID.getBytes() : null, patientIDSurvival, true,
                        false, false);
                donorAudit = new PatientIdentifierCrossReferenceManagerV3Audit(
                        EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, this.auditSourceID, this.actor.name(),
                        "4",
                        new ActiveParticipant(this.sourceUserId, this.sourceUserName, this.remoteHost, this.remoteIP, Integer.toString(2)),
                        new ActiveParticipant(this.destinationUserId, this.samlUser, this.HOST_NAME, this.HOST_ADDRESS, Integer.toString(2)),
                        this.messageID != null ? this.messageID.getBytes() : null,
                        patientIDDonor, false,
                        false, true);
            }
        }
        // Arrays.asList gives a fixed-size list with the survivor at index 0 and the donor at
        // index 1; callers cannot add to or remove from it.
        return Arrays.asList(survivorAudit, donorAudit);
    }

}
