package com.lanbelor.hl7v3.clients;

import com.lanbelor.generalpurpose.utils.java.CheckedSupplier;
import com.lanbelor.hl7v3.audit.creator.AuditUtils;
import com.lanbelor.hl7v3.audit.creator.PIXQueryAuditCreator;
import com.lanbelor.hl7v3.audit.creator.PatientCRUDAuditCreator;
import com.lanbelor.hl7v3.audit.creator.PatientMergeAuditCreator;
import com.lanbelor.hl7v3.clients.response.PixResponse;
import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.exception.InvalidFieldException;
import com.lanbelor.hl7v3.extractor.DuplicatesResolvedExtractor;
import com.lanbelor.hl7v3.extractor.RecordAddedExtractor;
import com.lanbelor.hl7v3.extractor.RecordNullifiedExtractor;
import com.lanbelor.hl7v3.extractor.RecordRevisedExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.messages.creators.DuplicatesResolvedCreator;
import com.lanbelor.hl7v3.messages.creators.GetIdentifiersCreator;
import com.lanbelor.hl7v3.messages.creators.RecordAddedCreator;
import com.lanbelor.hl7v3.messages.creators.RecordNullifiedCreator;
import com.lanbelor.hl7v3.messages.creators.RecordRevisedCreator;
import com.lanbelor.hl7v3.messages.patient.creators.DuplicatesResolvedPatientCreator;
import com.lanbelor.hl7v3.util.MessageMarshaller;
import com.lanbelor.hl7v3.ws.common.AcknowledgementType;
import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01Requires;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01SourceOf;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.MFMIMT700711UV01Reason;
import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02MFMIMT700711UV01Subject1;
import com.lanbelor.hl7v3.ws.common.PRPAMT201301UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201302UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201303UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02OtherIDs;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02Patient;
import com.lanbelor.hl7v3.ws.common.PRPAMT201304UV02Person;
import com.lanbelor.hl7v3.ws.common.PRPAMT201305UV02Patient;
import com.lanbelor.hl7v3.ws.common.RoleStatusNormal;
import com.lanbelor.hl7v3.ws.interfaces.Acknowledgement;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerPortType;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerService;

import jakarta.xml.bind.JAXBException;

import java.util.ArrayList;
import java.util.List;

public class PixV3Consumer extends V3Client<PIXManagerService, PIXManagerPortType> {

    /**
     * A single service instance is created once, when the class is initialised, and shared by
     * every client. An exception thrown here surfaces as ExceptionInInitializerError the first
     * time the class is used.
     */
    private static PIXManagerService defaultService = WSServiceCreator.createPIXManagerService();

    /**
     * Query parameters. Only getIdentifiersQueryParse and the setters change them; the feed
     * operations ignore them.
     */
    private II patientIdentifier = null;
    private List<II> dataSource = null;

    @Override
    public Class<PIXManagerPortType> getPortClass() {
        return PIXManagerPortType.class;
    }

    @Override
    public PIXManagerService getDefaultService() {
        return defaultService;
    }

    /**
     * Never throws: any Throwable becomes a PixResponse with null id lists and an AE
     * acknowledgement. On success both id lists are non-null, possibly empty. The trigger and
     * mitigation lists stay null when the response holds no such reasons.
     */
    public PixResponse getIdentifiersQuery(II patID, List<II> dataSourceIDs) {
        try {
            // create outgoing XML
            PRPAIN201309UV02 outgoing = getIdentifiersQueryParse(patID, dataSourceIDs);
            PRPAIN201310UV02 incoming = getIdentifiersQuerySend(outgoing);

            /*
                G R A B   Patient   I D S   F R O M   R E S P O N S E ,   I F   P R E S E N T
             */
            List<II> to_ret_patient_ids = new ArrayList<>();
            List<II> to_ret_other_ids = new ArrayList<>();
            // If controlActProcess != null && controlActProcess.getSubject() != null && subject.size() > 0 (we are interested in first element only)
            if (incoming.getControlActProcess() != null && incoming.getControlActProcess().getSubject() != null
                    && incoming.getControlActProcess().getSubject().size() > 0
                    && incoming.getControlActProcess().getSubject().get(0).getRegistrationEvent() != null
                    && incoming.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1() != null
                    && incoming.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient() != null) {
                // Only the first subject is read; any further subjects in the response are
                // ignored.
                PRPAMT201304UV02Patient patient = incoming.getControlActProcess().getSubject().get(0).getRegistrationEvent().getSubject1().getPatient();
                to_ret_patient_ids.addAll(patient.getId());
                if (patient.getPatientPerson() != null && patient.getPatientPerson().getValue() != null
                        && patient.getPatientPerson().getValue().getAsOtherIDs() != null) {
                    // Ids from every asOtherIDs entry are merged into one flat list, so which
                    // entry an id came from is lost.
                    for (PRPAMT201304UV02OtherIDs prpamt201304uv02OtherIDs : patient.getPatientPerson().getValue().getAsOtherIDs()) {
                        to_ret_other_ids.addAll(prpamt201304uv02OtherIDs.getId());
                    }
                }
            }

            // Stays null when the response has no controlActProcess or no queryAck.
            CS queryAck = null;
            if (incoming.getControlActProcess() != null && incoming.getControlActProcess().getQueryAck() != null) {
                queryAck = incoming.getControlActProcess().getQueryAck().getQueryResponseCode();
            }

            // These are created lazily, so null means none were found. This differs from the id
            // lists, which are empty rather than null.
            List<CE> triggers = null;
            List<CD> mitigated = null;

            if (incoming.getControlActProcess() != null
                    && incoming.getControlActProcess().getReasonOf() != null
                    && incoming.getControlActProcess().getReasonOf().size() > 0) {
                // Codes are collected across all reasons, in message order. Entries without a code
                // are skipped.
                for (MFMIMT700711UV01Reason reason : incoming.getControlActProcess().getReasonOf()) {

                    if (reason.getDetectedIssueEvent() != null &&
                            reason.getDetectedIssueEvent().getTriggerFor() != null) {
                        List<MCAIMT900001UV01Requires> requires = reason.getDetectedIssueEvent().getTriggerFor();
                        for (MCAIMT900001UV01Requires require : requires) {
                            if (require.getActOrderRequired() != null &&
                                    require.getActOrderRequired().getCode() != null) {
                                if (triggers == null) {
                                    triggers = new ArrayList<>();
                                }
                                triggers.add(require.getActOrderRequired().getCode());
                            }
                        }
                    }

                    if (reason.getDetectedIssueEvent() != null &&
                            reason.getDetectedIssueEvent().getMitigatedBy() != null) {
                        List<MCAIMT900001UV01SourceOf> mitigatedBy = reason.getDetectedIssueEvent().getMitigatedBy();
                        for (MCAIMT900001UV01SourceOf sourceOf : mitigatedBy) {
                            if (sourceOf.getDetectedIssueManagement() != null &&
                                    sourceOf.getDetectedIssueManagement().getCode() != null) {
                                if (mitigated == null) {
                                    mitigated = new ArrayList<>();
                                }
                                mitigated.add(sourceOf.getDetectedIssueManagement().getCode());
                            }
                        }
                    }

                }
            }

            PixResponse resp = new PixResponse(to_ret_patient_ids, to_ret_other_ids, queryAck);
            resp.setTriggerReason(triggers);
            resp.setMitigatedReason(mitigated);
            // Only the first acknowledgement is mapped onto the response; later ones are ignored.
            if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
                setResponseAcknowledgement(incoming.getAcknowledgement().get(0), resp);
            }
            resp.setLog(log.toString());
            return resp;

        } catch (Throwable e) {
            // A query failure is reported as AE, while the feed operations use CE.
            PixResponse errorResp = new PixResponse(null, null, null);
            handleException(e, errorResp, AcknowledgementType.AE);
            return errorResp;
        }
    }

    public PRPAIN201310UV02 getIdentifiersQuerySend(PRPAIN201309UV02 outgoing) throws Exception {
        // The timer starts before marshalling. The duration passed to the audit therefore covers
        // marshalling, the remote call and unmarshalling the response.
        long millis = System.currentTimeMillis();
        String out = MessageMarshaller.toString(outgoing);
        log.appendLineAndNewLine("SENT PIX QUERY to " + getEndpoint() + System.getProperty("line.separator") + out);
        // The method reference picks the port operation; each send method uses the one matching
        // its message type.
        PRPAIN201310UV02 response = executeRemoteCall(PIXManagerPortType::pixManagerPRPAIN201309UV02, outgoing);
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED PIX RESPONSE from " + getEndpoint() + System.getProperty("line.separator") + in);
        // These are set only after executeRemoteCall returns. If the call throws, this call leaves
        // the stored messages untouched.
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);

        // Auditing needs all three: the flag enabled, an audit configuration, and a repository
        // configuration. An exception while creating or sending audits propagates to the caller's
        // catch. A completed query then comes back as an error response.
        if (isAuditEnabled() && getAuditConfiguration() != null &&
                getAuditConfiguration().getAuditRepositoryConfiguration() != null) {
            PIXQueryAuditCreator creator = new PIXQueryAuditCreator(
                    getAuditConfiguration().getAuditSourceIdentifier(),
                    getAuditConfiguration().isUseV2format(), IHEActor.PAT_IDENTITY_CONSUMER,
                    getMessageInfo(), outgoing, response);
            // The elapsed time is measured just before the audits are created. For example, a
            // start at 1,000 ms and this call at 1,250 ms give 250.
            AuditUtils.sendAudits(creator.getAudits(System.currentTimeMillis() - millis),
                    getAuditConfiguration().getAuditRepositoryConfiguration());
        }

        return response;
    }

    public PRPAIN201309UV02 getIdentifiersQueryParse(II patID, List<II> dataSourceIDs)
            throws HL7ClientException, JAXBException, InvalidFieldException {
        // The query parameters are stored on the instance before valid(), so valid() checks the
        // values just passed in. They stay set after the call and are shared by every call on this
        // client.
        setPatientIdentifier(patID);
        setDataSource(dataSourceIDs);

        // Only the query path calls valid(). The add, revise, nullify and duplicates-resolved
        // builders do not.
        valid();
        GetIdentifiersCreator creator = new GetIdentifiersCreator();

        // send/receive devices
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());

        // author, data enterer
        if (getAuthorOrPerformerPersonId() != null) {
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        }
        if (getAuthorOrPerformerDeviceId() != null) {
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        }
        if (getDataEntererId() != null) {
            creator.addDataEnterer(getDataEntererId(), null);
        }

        // parameter list
        creator.addPatientIdentifierToParameterList(getPatientIdentifier());
        // A null or empty data source list adds no data source parameter.
        if (getDataSource() != null) {
            for (int i = 0; i < getDataSource().size(); i++) {
                creator.addDataSourceToParameterList(getDataSource().get(i));
            }
        }

        // return XML
        return creator.getMessage();
    }

    /**
     * add a patient record
     */
    public V3Response recordAdded(PRPAMT201301UV02Patient patient, II custodianId, String custodianName) {
        // Passing null as the reason code means no control-act reason code is added.
        return recordAdded(patient, custodianId, custodianName, null);
    }

    public V3Response recordAdded(PRPAMT201301UV02Patient patient, II custodianId, String custodianName, UpdateReasonCode updateReasonCode) {
        // Building the message inside the supplier means that a failure while building it, such as
        // InvalidFieldException, happens inside the try in recordAdded(CheckedSupplier). It then
        // becomes a CE error response rather than an exception.
        return recordAdded(() ->
                recordAddedParse(patient, custodianId, custodianName, updateReasonCode));
    }

    public V3Response recordAdded(PRPAIN201301UV02 feed) {
        // A prebuilt feed is sent exactly as given. The sender, receiver, author and data enterer
        // set on this client are not applied to it.
        return recordAdded(() -> feed);
    }

    /**
     * Never throws: any Throwable from building, sending or auditing becomes a V3Response carrying
     * a CE acknowledgement.
     */
    private V3Response recordAdded(CheckedSupplier<PRPAIN201301UV02> feedSupplier) {
        try {
            /*
                 R U N   W E B   S E R V I C E    T O   C R E A T E   R E S P O N S E   O B J E C T
             */
            MCCIIN000002UV01 incoming = recordAddedSend(feedSupplier.get());
            /*
                  C R E A T E   A   R E T U R N   O B J E C T
             */
            V3Response response = new V3Response();
            // Only the first acknowledgement is mapped; a response without one gets none set.
            if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
                setResponseAcknowledgement(incoming.getAcknowledgement().get(0), response);
            }
            response.setLog(log.toString());
            return response;

        } catch (Throwable e) {
            V3Response errorResp = new V3Response();
            handleException(e, errorResp, AcknowledgementType.CE);
            return errorResp;
        }
    }

    public PRPAIN201301UV02 recordAddedParse(PRPAMT201301UV02Patient patient, II custodianId, String custodianName, UpdateReasonCode updateReasonCode) throws InvalidFieldException {
        RecordAddedCreator creator = new RecordAddedCreator();
        // send/receive devices
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        // author, data enterer
        if (getAuthorOrPerformerPersonId() != null) {
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        }
        if (getAuthorOrPerformerDeviceId() != null) {
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        }
        if (getDataEntererId() != null) {
            creator.addDataEnterer(getDataEntererId(), null);
        }
        // custodian
        if (custodianId != null || custodianName != null) {
            creator.addCustodian(custodianId, custodianName);
        }

        // The patient goes into the first subject's registration event. This relies on the creator
        // having built that subject, registration event and subject1.
        PRPAIN201301UV02 prpain201301uv02 = creator.getMessage();
        prpain201301uv02.getControlActProcess()
                .getSubject().get(0)
                .getRegistrationEvent()
                .getSubject1().setPatient(patient);
        if (updateReasonCode != null) {
            creator.addControlActProcessReasonCode(CodeCreator.createCode(updateReasonCode.name(), CE.class));
        }
        //Return parsed XML
        return prpain201301uv02;
    }

    public MCCIIN000002UV01 recordAddedSend(PRPAIN201301UV02 outgoing) throws Exception{
        long millis = System.currentTimeMillis();
        /*
                 P A R S E   O U T G O I N G   M E S S A G E
             */
        String out = MessageMarshaller.toString(outgoing);
        log.appendLineAndNewLine("SENT RECORD ADDED to " + getEndpoint() +
                System.getProperty("line.separator") + out);
        /*
             E X E C U T E   R E M O T E   C A L L
         */
        // At this moment, we need to run the web service
        MCCIIN000002UV01 response = executeRemoteCall(PIXManagerPortType::pixManagerPRPAIN201301UV02, outgoing);
        /*
            E X T R A C T   I N C O M I N G   M E S S A G E   &   A C K N O W L E D G E M E N T
                and
            A U D I T   C R E A T E / S E N D
         */
        // Let's check for the acknowledge message and send an audit message if required
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED ACK from " + getEndpoint() +
                System.getProperty("line.separator") + in);
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);

        if (isAuditEnabled() && getAuditConfiguration() != null &&
                getAuditConfiguration().getAuditRepositoryConfiguration() != null) {
            PatientCRUDAuditCreator creator = new PatientCRUDAuditCreator(
                    getAuditConfiguration().getAuditSourceIdentifier(),
                    getAuditConfiguration().isUseV2format(), IHEActor.PAT_IDENTITY_SRC,
                    getMessageInfo(), outgoing, RecordAddedExtractor.extractPatient(outgoing),
                    true, false, false);
            AuditUtils.sendAudits(creator.getAudits(System.currentTimeMillis() - millis),
                    getAuditConfiguration().getAuditRepositoryConfiguration());
        }
        return response;
    }

    public V3Response recordRevised(PRPAMT201302UV02Patient patient, II custodianId, String custodianName) {
        return recordRevised(patient, custodianId, custodianName, null);
    }

    /**
     * update a patient's data
     */
    public V3Response recordRevised(PRPAMT201302UV02Patient patient, II custodianId, String custodianName, UpdateReasonCode updateReasonCode) {
        // Deferring the build into the supplier turns build failures into CE error responses.
        return recordRevised(() ->
                recordRevisedParse(patient, custodianId, custodianName, updateReasonCode));
    }

    public V3Response recordRevised(PRPAIN201302UV02 feed) {
        return recordRevised(() -> feed);
    }

    /**
     * Never throws: any Throwable becomes a V3Response with a CE acknowledgement.
     */
    private V3Response recordRevised(CheckedSupplier<PRPAIN201302UV02> feedSupplier) {
        try {
            /*
                 R U N   W E B   S E R V I C E    T O   C R E A T E   R E S P O N S E   O B J E C T
             */
            MCCIIN000002UV01 incoming = recordRevisedSend(feedSupplier.get());
            /*
                  C R E A T E   A   R E T U R N   O B J E C T
             */
            V3Response response = new V3Response();
            if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
                setResponseAcknowledgement(incoming.getAcknowledgement().get(0), response);
            }
            response.setLog(log.toString());
            return response;

        } catch (Throwable e) {
            V3Response errorResp = new V3Response();
            handleException(e, errorResp, AcknowledgementType.CE);
            return errorResp;
        }
    }

    public PRPAIN201302UV02 recordRevisedParse(PRPAMT201302UV02Patient patient, II custodianId, String custodianName, UpdateReasonCode updateReasonCode) {
        RecordRevisedCreator creator = new RecordRevisedCreator();
        // send/receive devices
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        // author, data enterer
        if (getAuthorOrPerformerPersonId() != null) {
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        }
        if (getAuthorOrPerformerDeviceId() != null) {
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        }
        if (getDataEntererId() != null) {
            creator.addDataEnterer(getDataEntererId(), null);
        }
        // custodian
        if ((custodianId != null) || (custodianName != null)) {
            creator.addCustodian(custodianId, custodianName);
        }

        // As in recordAddedParse, this relies on the creator having built the first subject with
        // its registration event and subject1.
        PRPAIN201302UV02 prpain201302uv02 = creator.getMessage();
        prpain201302uv02.getControlActProcess()
                .getSubject().get(0)
                .getRegistrationEvent()
                .getSubject1().setPatient(patient);
        if (updateReasonCode != null) {
            creator.addControlActProcessReasonCode(CodeCreator.createCode(updateReasonCode.name(), CE.class));
        }
        //Return parsed XML
        return prpain201302uv02;

    }

    public MCCIIN000002UV01 recordRevisedSend(PRPAIN201302UV02 outgoing) throws Exception{
        long millis = System.currentTimeMillis();
        /*
                 P A R S E   O U T G O I N G   M E S S A G E
             */
        String out = MessageMarshaller.toString(outgoing);
        log.appendLineAndNewLine("SENT RECORD REVISED to " + getEndpoint() +
                System.getProperty("line.separator") + out);
        /*
             E X E C U T E   R E M O T E   C A L L
         */
        // At this moment, we need to run the web service
        MCCIIN000002UV01 response = executeRemoteCall(PIXManagerPortType::pixManagerPRPAIN201302UV02, outgoing);
        /*
            E X T R A C T   I N C O M I N G   M E S S A G E   &   A C K N O W L E D G E M E N T
                and
            A U D I T   C R E A T E / S E N D
         */
        // Let's check for the acknowledge message and send an audit message if required
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED ACK from " + getEndpoint() +
                System.getProperty("line.separator") + in);
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);
        if (isAuditEnabled() && getAuditConfiguration() != null &&
                getAuditConfiguration().getAuditRepositoryConfiguration() != null) {
            PatientCRUDAuditCreator creator = new PatientCRUDAuditCreator(
                    getAuditConfiguration().getAuditSourceIdentifier(),
                    getAuditConfiguration().isUseV2format(), IHEActor.PAT_IDENTITY_SRC,
                    getMessageInfo(), outgoing, RecordRevisedExtractor.extractPatient(outgoing),
                    false, true, false);
            AuditUtils.sendAudits(creator.getAudits(System.currentTimeMillis() - millis),
                    getAuditConfiguration().getAuditRepositoryConfiguration());
        }
        return response;
    }

    public V3Response recordNullified(PRPAMT201305UV02Patient patient, II custodianId, String custodianName) {
        return recordNullified(patient, custodianId, custodianName, null);
    }

    /**
     * nullify a patient record
     */
    public V3Response recordNullified(PRPAMT201305UV02Patient patient, II custodianId,
                                      String custodianName, UpdateReasonCode updateReasonCode) {
        // Deferring the build into the supplier turns build failures into CE error responses.
        return recordNullified(() ->
                recordNullifiedParse(patient, custodianId, custodianName, updateReasonCode));
    }

    public V3Response recordNullified(PRPAIN201303UV02 feed) {
        return recordNullified(() -> feed);
    }

    /**
     * Never throws: any Throwable becomes a V3Response with a CE acknowledgement.
     */
    private V3Response recordNullified(CheckedSupplier<PRPAIN201303UV02> feedSupplier) {
        try {
            /*
                 R U N   W E B   S E R V I C E    T O   C R E A T E   R E S P O N S E   O B J E C T
             */
            MCCIIN000002UV01 incoming = recordNullifiedSend(feedSupplier.get());

            /*
                  C R E A T E   A   R E T U R N   O B J E C T
             */
            V3Response response = new V3Response();
            if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
                setResponseAcknowledgement(incoming.getAcknowledgement().get(0), response);
            }
            response.setLog(log.toString());
            return response;

        } catch (Throwable e) {
            V3Response errorResp = new V3Response();
            handleException(e, errorResp, AcknowledgementType.CE);
            return errorResp;
        }
    }

    public PRPAIN201303UV02 recordNullifiedParse(PRPAMT201305UV02Patient patient, II custodianId, String custodianName, UpdateReasonCode updateReasonCode)
            throws InvalidFieldException {
        RecordNullifiedCreator creator = new RecordNullifiedCreator();
        // send/receive devices
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        // author, data enterer
        if (getAuthorOrPerformerPersonId() != null) {
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        }
        if (getAuthorOrPerformerDeviceId() != null) {
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        }
        if (getDataEntererId() != null) {
            creator.addDataEnterer(getDataEntererId(), null);
        }
        // custodian
        if (custodianId != null || custodianName != null) {
            creator.addCustodian(custodianId, custodianName);
        }

        // The patient is placed in the first subject; a null patient is passed through as is.
        PRPAIN201303UV02 prpain201303uv02 = creator.getMessage();
        prpain201303uv02.getControlActProcess()
                .getSubject().get(0)
                .getRegistrationEvent()
                .getSubject1().setPatient(patient);

        if (updateReasonCode != null) {
            creator.addControlActProcessReasonCode(CodeCreator.createCode(updateReasonCode.name(), CE.class));
        }
        //Return parsed XML
        return prpain201303uv02;
    }

    public MCCIIN000002UV01 recordNullifiedSend(PRPAIN201303UV02 outgoing) throws Exception {
        long millis = System.currentTimeMillis();
        /*
                 P A R S E   O U T G O I N G   M E S S A G E
             */
        String out = MessageMarshaller.toString(outgoing);
        log.appendLineAndNewLine("SENT RECORD NULLIFIED to " + getEndpoint() +
                System.getProperty("line.separator") + out);
        /*
             E X E C U T E   R E M O T E   C A L L
         */
        // At this moment, we need to run the web service
        MCCIIN000002UV01 response = executeRemoteCall(PIXManagerPortType::pixManagerPRPAIN201303UV02, outgoing);
        /*
            E X T R A C T   I N C O M I N G   M E S S A G E   &   A C K N O W L E D G E M E N T
                and
            A U D I T   C R E A T E / S E N D
         */
        // Let's check for the acknowledge message and send an audit message if required
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED ACK from " + getEndpoint() +
                System.getProperty("line.separator") + in);
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);
        if (isAuditEnabled() && getAuditConfiguration() != null &&
                getAuditConfiguration().getAuditRepositoryConfiguration() != null) {
            PatientCRUDAuditCreator creator = new PatientCRUDAuditCreator(
                    getAuditConfiguration().getAuditSourceIdentifier(),
                    getAuditConfiguration().isUseV2format(), IHEActor.PAT_IDENTITY_SRC,
                    getMessageInfo(), outgoing, RecordNullifiedExtractor.extractPatient(outgoing),
                    false, false, true);
            AuditUtils.sendAudits(creator.getAudits(System.currentTimeMillis() - millis),
                    getAuditConfiguration().getAuditRepositoryConfiguration());
        }
        return response;
    }


    public V3Response undeclareDuplicate(PRPAMT201303UV02Patient patient, II custodianId, String custodianName, List<II> mergeIds) {
        // UNDEC_DUP adds a reason code, so no merge audit is sent.
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.UNDEC_DUP);
    }

    public V3Response changeDuplicateStatus(PRPAMT201303UV02Patient patient, II custodianId, String custodianName, List<II> mergeIds, RoleStatusNormal duplicateStatus, String comment) {
        // This check runs outside any try block, so the IllegalArgumentException reaches the
        // caller directly and nothing is sent.
        if (duplicateStatus == null && comment == null) throw new IllegalArgumentException("duplicateStatus and comment can NOT be both NULL!");
        // The status and comment are added through this creator. Only the patient itself is handed
        // on to duplicatesResolved.
        DuplicatesResolvedPatientCreator patientCreator = new DuplicatesResolvedPatientCreator(patient);
        if (duplicateStatus != null) patientCreator.addDuplicateStatus(duplicateStatus);
        if (comment != null) patientCreator.addDuplicateComment(comment);

        // CHANGE_DUP_STATUS adds a reason code, so duplicatesResolvedSend sends no merge audit for
        // it.
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.CHANGE_DUP_STATUS);
    }


    /**
     * Link identifiers (XPID reason code)
     */
    public V3Response linkPatients(PRPAMT201303UV02Patient patient, II custodianId, String custodianName, List<II> mergeIds) {
        // XPID adds a reason code, so no merge audit is sent.
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.XPID);
    }


    /**
     * Undeclare identifiers as different (UNDEC_DIFF reason code)
     */
    public V3Response undeclareDifferent(PRPAMT201303UV02Patient patient, II custodianId,
                                         String custodianName, List<II> mergeIds) {
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.UNDEC_DIFF);
    }

    /**
     * Notify PIX of a XPID
     */
    public V3Response notifyXPID(PRPAMT201303UV02Patient patient, II custodianId, String custodianName, List<II> mergeIds) {
        // Identical to linkPatients: both send XPID.
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.XPID);
    }

    public V3Response duplicatesResolved(PRPAMT201303UV02Patient patient, II custodianId,
                                         String custodianName, List<II> mergeIds) {
        // STANDARD adds no reason code, which makes this the only wrapper whose send produces a
        // merge audit.
        return duplicatesResolved(patient, custodianId, custodianName, mergeIds, MergeReasonCode.STANDARD);
    }

    /**
     * Build link of two xpid
     */
    public PRPAIN201304UV02 linkPatientsParse(PRPAMT201303UV02Patient patient, II custodianId,
                                              String custodianName, List<II> mergeIds) {
        return duplicatesResolvedParse(patient, custodianId, custodianName, mergeIds, MergeReasonCode.XPID);
    }


    /**
     * Build unlink of two xpid
     */
    public PRPAIN201304UV02 undeclareDifferentParse(PRPAMT201303UV02Patient patient,
                                                    II custodianId, String custodianName,
                                                    List<II> mergeIds)
            throws HL7ClientException, JAXBException, InvalidFieldException {
        return duplicatesResolvedParse(patient, custodianId, custodianName, mergeIds,
                MergeReasonCode.UNDEC_DIFF);

    }

    /**
     * Link two xpid
     */
    public PRPAIN201304UV02 linkPatientsParse(II oldXPID, II newXPID, List<II> patientId)
            throws HL7ClientException, JAXBException, InvalidFieldException {
        // The new XPID becomes the first patient id, followed by the given ids. The old XPID
        // becomes the only merge id. patientId must not be null; pass an empty list when there are
        // no extra ids.
        DuplicatesResolvedPatientCreator creator = new DuplicatesResolvedPatientCreator();
        //Patient 1:  The XPID that Create is "NEW" XPID to be mapped
        // to  patient 2 ( The XPID that Create is "OLD" XPID)
        creator.addPatientId(newXPID);
        for (II ii : patientId) {
            creator.addPatientId(ii);
        }
        List<II> mergeIds = new ArrayList<II>();
        mergeIds.add(oldXPID);

        // No custodian is given here, yet duplicatesResolvedParse still calls addCustodian with
        // both values null.
        return duplicatesResolvedParse(creator.getPatient(), null, null,
                mergeIds, MergeReasonCode.XPID);
    }

    /**
     * PIXManager_PRPA_IN201304UV02
     */
    public PRPAIN201304UV02 duplicatesResolvedParse(PRPAMT201303UV02Patient patient, II custodianId,
                                                    String custodianName, List<II> mergeIds)
            throws HL7ClientException, JAXBException, InvalidFieldException {
        return duplicatesResolvedParse(patient, custodianId, custodianName, mergeIds,
                MergeReasonCode.STANDARD);
    }

    public V3Response duplicatesResolved(PRPAMT201303UV02Patient patient, II custodianId, String custodianName,
    List<II> mergeIds, MergeReasonCode mergeReasonCode) {
        // Deferring the build into the supplier turns build failures into error responses, except
        // for Errors, which propagate.
        return duplicatesResolved(() ->
                duplicatesResolvedParse(patient, custodianId, custodianName, mergeIds, mergeReasonCode));
    }

    public V3Response duplicatesResolved(PRPAIN201304UV02 feed) {
        return duplicatesResolved(() -> feed);
    }

    private V3Response duplicatesResolved(CheckedSupplier<PRPAIN201304UV02> feedSupplier) {
        try {
        /*
                 R U N   W E B   S E R V I C E    T O   C R E A T E   R E S P O N S E   O B J E C T
             */
            MCCIIN000002UV01 incoming = duplicatesResolvedSend(feedSupplier.get());

        /*
                  C R E A T E   A   R E T U R N   O B J E C T
             */
            V3Response response = new V3Response();
            if (incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0) {
                setResponseAcknowledgement(incoming.getAcknowledgement().get(0), response);
            }
            response.setLog(log.toString());
            return response;

        } catch (Exception e) {
            V3Response errorResp = new V3Response();
            handleException(e, errorResp, AcknowledgementType.CE);
            return errorResp;
        }
    }

    public MCCIIN000002UV01 duplicatesResolvedSend(PRPAIN201304UV02 outgoing) throws Exception {
        long millis = System.currentTimeMillis();
        /*
                 P A R S E   O U T G O I N G   M E S S A G E
             */
        String out = MessageMarshaller.toString(outgoing);
        log.appendLineAndNewLine("SENT DUPLICATES RESOLVED to " + getEndpoint() +
                System.getProperty("line.separator") + out);
        /*
             E X E C U T E   R E M O T E   C A L L
         */
        // At this moment, we need to run the web service
        MCCIIN000002UV01 response = executeRemoteCall(PIXManagerPortType::pixManagerPRPAIN201304UV02, outgoing);
        /*
            E X T R A C T   I N C O M I N G   M E S S A G E   &   A C K N O W L E D G E M E N T
                and
            A U D I T   C R E A T E / S E N D
         */
        // Let's check for the acknowledge message and send an audit message if required
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED ACK from " + getEndpoint() +
                System.getProperty("line.separator") + in);
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);
        // A merge audit is sent only when the outgoing message carries no control-act reason code.
        // duplicatesResolvedParse adds a code for every reason except STANDARD and null, so XPID,
        // UNDEC_DIFF, UNDEC_DUP and CHANGE_DUP_STATUS feeds are never audited here. A prebuilt
        // feed that carries any reason code is not audited either.
        if (isAuditEnabled() && getAuditConfiguration() != null &&
                getAuditConfiguration().getAuditRepositoryConfiguration() != null &&
                DuplicatesResolvedExtractor.extractReasonCode(outgoing) == null) {
            PatientMergeAuditCreator creator = new PatientMergeAuditCreator(
                    getAuditConfiguration().getAuditSourceIdentifier(),
                    getAuditConfiguration().isUseV2format(), IHEActor.PAT_IDENTITY_SRC,
                    getMessageInfo(), outgoing);
            AuditUtils.sendAudits(creator.getAudits(System.currentTimeMillis() - millis),
                    getAuditConfiguration().getAuditRepositoryConfiguration());
        }
        return response;
    }

    public PRPAIN201304UV02 duplicatesResolvedParse(PRPAMT201303UV02Patient patient, II custodianId,
                                                    String custodianName, List<II> mergeIds,
                                                    MergeReasonCode mergeReasonCode) {
        DuplicatesResolvedCreator creator = new DuplicatesResolvedCreator();
        // send/receive devices
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        // author, data enterer
        if (getAuthorOrPerformerPersonId() != null) {
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        }
        if (getAuthorOrPerformerDeviceId() != null) {
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        }
        if (getDataEntererId() != null) {
            creator.addDataEnterer(getDataEntererId(), null);
        }
        // mergeIds
        if (mergeIds != null) {
            // Merge ids are added in list order; a null list adds none.
            for (II mergeId : mergeIds) {
                creator.addMegeId(mergeId);
            }
        }

        // custodian
        creator.addCustodian(custodianId, custodianName);
        // Leaving out the code for STANDARD and null is what lets duplicatesResolvedSend tell a
        // plain merge from the other reasons. A new reason code will also suppress the merge
        // audit.
        if (mergeReasonCode != null && !mergeReasonCode.equals(MergeReasonCode.STANDARD)) {
            creator.addControlActProcessReasonCode(CodeCreator.createCode(mergeReasonCode.name(), CE.class));
        }
        // As in the other builders, the patient is set on the first subject after the message is
        // built.
        PRPAIN201304UV02 prpain201304uv02 = creator.getMessage();
        prpain201304uv02.getControlActProcess()
                .getSubject().get(0)
                .getRegistrationEvent()
                .getSubject1().setPatient(patient);
        //Return parsed XML
        return prpain201304uv02;
    }

    public II getPatientIdentifier() {
        return patientIdentifier;
    }

    public void setPatientIdentifier(II patientIdentifier) {
        this.patientIdentifier = patientIdentifier;
    }

    public List<II> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<II> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public boolean valid() throws IllegalArgumentException {
        // The base-class checks run first; patientIdentifier is checked only after they pass. Any
        // failure comes from those calls, and true is returned only when all of them pass.
        super.valid();
        /*
            V A L I D A T E   L O C A L   F I E L D S
         */
        testValid(getPatientIdentifier(), "patientIdentifier");
        return true;
    }
}
