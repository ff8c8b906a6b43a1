/*
 * Builds, sends and reads three patient demographics query exchanges against a supplier web
 * service: an initial find-candidates query, a continuation that asks for more results of the same
 * query, and a cancel. Callers first fill the search criteria with the setters, the add methods or
 * setPatientFilter. Each exchange then runs a Parse step that checks the criteria and assembles
 * the outgoing message with a creator, a Send step that logs the marshalled message, makes the
 * remote call and stores raw and string copies of both messages, and a PrepareResponse step that
 * copies the reply into a PdqResponse. Continuation and cancel need a query id with a non-empty
 * root, set through setQueryId, and they still go through the same criteria check as the first
 * query. All criteria live in mutable instance fields, so one instance describes one search at a
 * time.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.audit.creator.AuditUtils;
import com.lanbelor.hl7v3.audit.creator.PDQQueryAuditCreator;
import com.lanbelor.hl7v3.clients.response.PdqResponse;
import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.exception.InvalidFieldException;
import com.lanbelor.hl7v3.extractor.FindCandidatesExtractor;
import com.lanbelor.hl7v3.extractor.PatientExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.messages.creators.FindCandidatesCancelQueryCreator;
import com.lanbelor.hl7v3.messages.creators.FindCandidatesContinueQueryCreator;
import com.lanbelor.hl7v3.messages.creators.FindCandidatesCreator;
import com.lanbelor.hl7v3.util.MessageMarshaller;
import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.AcknowledgementType;
import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.CV;
import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01Requires;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01SourceOf;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.MCCIMT000200UV01Acknowledgement;
import com.lanbelor.hl7v3.ws.common.MFMIMT700711UV01Reason;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02PatientStatusCode;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;
import com.lanbelor.hl7v3.ws.common.QueryResponse;
import com.lanbelor.hl7v3.ws.common.RoleStatusNormal;
import com.lanbelor.hl7v3.ws.common.ST;
import com.lanbelor.hl7v3.ws.common.TEL;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierPortType;
import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierService;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.soap.SOAPException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Port and service types bind the inherited remote-call machinery to the supplier port used by the
 * three Send methods.
 */
public class PdqV3Consumer extends V3Client<PDQSupplierService, PDQSupplierPortType> {
	
	/**
	 * Created once when the class loads and shared by every instance; getDefaultService hands out
	 * this same object.
	 */
	private static PDQSupplierService defaultWSService = WSServiceCreator.createPDQSupplierService();
	
	//base stuff
	private String matchAlgorithm;
	/**
	 * Used for both the initial quantity of a new query and the continuation quantity of a
	 * continue request.
	 */
	private Integer quantity;
	/**
	 * Null means exact matching, because isExactMatch turns null into true.
	 */
	private Boolean exactMatch;
	/**
	 * Identifies the query on the supplier; continue and cancel refuse to build a message unless
	 * its root is non-empty.
	 */
	private II queryId;
	
	/**
	 * Both id lists stay null until the first non-null add, so a non-null list holds at least one
	 * entry; setPatientFilter fills only alternativeId.
	 */
	private ArrayList<II> id;
	private ArrayList<II> alternativeId;
	/**
	 * Each name-part list holds one value per entry and is sent as a separate parameter, all with
	 * the same exact-match flag.
	 */
	private List<String> nameFamily;
	private List<String> nameGiven;
	private List<String> nameSuffix;
	private List<String> namePrefix;
	/**
	 * Unlike the other name lists, this one is created empty on demand by getNameUse, so it is
	 * never null when read through the getter.
	 */
	private List<String> nameUse;
	/**
	 * Complete PN names added directly or taken from a patient by setPatientFilter; sent as
	 * alternative living subject names.
	 */
	private List<PN> alternativeNames;
	private String birthTime;
	private String birthPlace;
	
	/**
	 * Single-value address parts, each passed to the creator on every initial query, null
	 * included.
	 */
	private String addressStreet;
	private String addressCity;
	private String addressState;
	private String addressPostalCode;
	private String addressCountry;
	/**
	 * Filled by addAlternativeAddress or setPatientFilter; these do not satisfy the criteria check
	 * in valid.
	 */
	private List<AD> alternativeAddresses;
	/**
	 * One telecom value sent as is; alternativeTelecoms are added to the message through the same
	 * creator method.
	 */
	private String telecom;
	private List<TEL> alternativeTelecoms;
	private String administrativeGender;
	
	/**
	 * The four mothers' maiden name parts are sent together in one call with the exact-match flag.
	 */
	private String mothersNameFamily;
	private String mothersNameGiven;
	private String mothersNameSuffix;
	private String mothersNamePrefix;
	private List<PN> alternativeMothersName;
		
	/**
	 * Set either by setVIPCode or by setStatusCode (including through setPatientFilter); the last
	 * call wins.
	 */
	private CV statusCode;
	
	//Duplicate Search parameters
	private String duplicateQueryStartDate;
	/**
	 * Duplicate search dates are passed as strings to the creator without any format check here.
	 */
	private String duplicateQueryEndDate;
	/**
	 * When non-null it is appended to the built message as an extra patient status code after the
	 * creator finishes.
	 */
	private RoleStatusNormal duplicateStatus;
	/**
	 * Only the root of each entry is sent; entries whose root is null are skipped.
	 */
	private List<II> otherIDsScopingOrganization;
	
	
	
	@Override
	public Class<PDQSupplierPortType> getPortClass() {
		// The port class lets the base client create a typed proxy for the supplier calls.
		return PDQSupplierPortType.class;
	}

	@Override
	public PDQSupplierService getDefaultService() {
		// Every instance returns the same static service object.
		return defaultWSService;
	}
	
	/**
	 * Runs parse, send and prepare in that order and never throws: any Throwable, including the
	 * IllegalArgumentException from valid or a failed remote call, becomes a response with an AE
	 * query code and no patients.
	 */
	public PdqResponse findCandidatesQuery(){
		try {
        	PRPAIN201305UV02 outgoing = findCandidatesQueryParse();
            PRPAIN201306UV02 incoming = findCandidatesQuerySend(outgoing);
            PdqResponse resp = findCandidatesQueryPrepareResponse(incoming);
        	// The accumulated log text is attached only on success; the error path leaves logging
        	// to handleException.
        	resp.setLog(log.toString());
        	return resp;
        } catch (Throwable e) {
        	e.printStackTrace();
        	CS ack = CodeCreator.createCode(QueryResponse.AE.name(), CS.class);
        	// Uses the six-argument constructor, so the error response carries no triggers or
        	// mitigation codes.
        	PdqResponse errorResp = new PdqResponse(null, ack, null, null, null, null);
        	handleException(e,errorResp,AcknowledgementType.AE);
        	return errorResp;
        }
	}
	
	/**
	 * Reads a find-candidates reply defensively: each nested element is checked for null before
	 * use, so a sparse reply yields nulls rather than an exception.
	 */
	public PdqResponse findCandidatesQueryPrepareResponse(PRPAIN201306UV02 incoming) {
		
		// Stays null when the reply has no control act process or no query-by-parameter element.
		II returnedqueryID = null;
		//extract the QueryID
		if(incoming.getControlActProcess()!=null)
			if(incoming.getControlActProcess().getQueryByParameter()!=null){
				returnedqueryID = incoming.getControlActProcess().getQueryByParameter().getValue().getQueryId();
			}
		
		// Always non-null; it is empty when no subject carries a registration event, subject and
		// patient.
		List<Patient> to_ret =  new ArrayList<Patient>();
		//extract the patients
		if(incoming.getControlActProcess()!=null)
			if(incoming.getControlActProcess().getSubject()!=null){
				// A subject missing any level of the chain is skipped silently, so the list can be
				// shorter than the subject count.
				for(int i=0;i<incoming.getControlActProcess().getSubject().size();i++){
					if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent()!=null)
						if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1()!=null)
							if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1().getPatient()!=null){
								to_ret.add(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1().getPatient());
							}
				}
			}
		//extracts the other datas
		
		//queryAck: ResponseCode, totalquanity, current quantity, remaining quantity
		CS queryack = null;
		// The counts stay null when the query acknowledgement is absent; for example, with a total
		// of 25 and 10 returned the supplier would report a remaining count of 15.
		INT total = null;
		INT current = null;
		INT remaining = null;
		if(incoming.getControlActProcess()!=null)
			if(incoming.getControlActProcess().getQueryAck()!=null){
				queryack = incoming.getControlActProcess().getQueryAck().getQueryResponseCode();
				total = incoming.getControlActProcess().getQueryAck().getResultTotalQuantity();
				current = incoming.getControlActProcess().getQueryAck().getResultCurrentQuantity();
				remaining = incoming.getControlActProcess().getQueryAck().getResultRemainingQuantity();
			}
		
		// These two lists stay null unless at least one code is found, so null means no detected
		// issue codes while a list always holds at least one.
		List<CE> triggers = null;
		List<CD> mitigated = null;
		if(incoming.getControlActProcess() != null)
			if(incoming.getControlActProcess().getReasonOf() != null)
				if(incoming.getControlActProcess().getReasonOf().size() > 0){
					// Collects codes across every reason, so codes from several detected issues
					// are merged into one list in reply order.
					for(MFMIMT700711UV01Reason reason : incoming.getControlActProcess().getReasonOf()){
						if(reason.getDetectedIssueEvent() != null)
							if(reason.getDetectedIssueEvent().getTriggerFor() != null){
								List<MCAIMT900001UV01Requires> requires = reason.getDetectedIssueEvent().getTriggerFor();
								for(MCAIMT900001UV01Requires require : requires){
									if(require.getActOrderRequired() != null)
										if(require.getActOrderRequired().getCode() != null){
											// Created lazily on the first code so that no list is
											// allocated when none is present.
											if(triggers == null)
												triggers = new ArrayList<CE>();
											triggers.add(require.getActOrderRequired().getCode()); 
										}
								}
							}
						// Checked again per reason because the trigger and mitigation branches are
						// independent.
						if(reason.getDetectedIssueEvent() != null)
							if(reason.getDetectedIssueEvent().getMitigatedBy() != null){
								List<MCAIMT900001UV01SourceOf> mitigatedBy = reason.getDetectedIssueEvent().getMitigatedBy();
								for(MCAIMT900001UV01SourceOf sourceOf : mitigatedBy){
									if(sourceOf.getDetectedIssueManagement() != null)
										if(sourceOf.getDetectedIssueManagement().getCode() != null){
											if(mitigated == null)
												mitigated = new ArrayList<CD>();
											mitigated.add(sourceOf.getDetectedIssueManagement().getCode());
										}
								}
							}
					}
				}
		// Uses the eight-argument constructor, the only path here that passes triggers and
		// mitigation codes.
		PdqResponse resp = new PdqResponse(to_ret, queryack, total, current, remaining, returnedqueryID, triggers, mitigated);
		// The reply's message id is kept so that the response can be traced back to the supplier
		// message.
		resp.setMessageID(incoming.getId());
		if(incoming.getAcknowledgement() != null)
			if(incoming.getAcknowledgement().size() > 0){
				// Only the first acknowledgement is copied; any further ones are ignored.
				setResponseAcknowledgement(incoming.getAcknowledgement().get(0), resp);
			}
		
		return resp;
	}
	
	/**
	 * Sends a pdq v3 message 
	 * @param outgoing
	 * @return the receved response
	 * @throws Exception
	 */
    public PRPAIN201306UV02 findCandidatesQuerySend(PRPAIN201305UV02 outgoing) throws Exception {
    	
    	// Taken before marshalling so the elapsed time handed to the audit covers marshalling, the
    	// remote call and logging.
    	long millis  = System.currentTimeMillis();//for delta time calculation
    	
    	//logger stuff
        String out = MessageMarshaller.toString(outgoing);
        // The full outgoing message is written to the log before sending, so it is recorded even
        // if the call fails.
        log.appendLineAndNewLine("SENT PDQ V3 QUERY to " + getEndpoint() + System.getProperty("line.separator") + out);
        //send request
        PRPAIN201306UV02 response = executeRemoteCall(PDQSupplierPortType::pdqSupplierPRPAIN201305UV02, outgoing);
        
        //logger stuff
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED PDQ V3 RESPONSE from " + getEndpoint() + System.getProperty("line.separator") + in);
        
        
        // The stored copies are updated only after the call returns; when the call throws, the
        // copies from the previous exchange remain.
        setIncomingMessage(in);
        setOutgoingMessage(out);
        setRawOutgoingMessage(outgoing);
        setRawIncomingMessage(response);

        //AUDITS
        if(isAuditEnabled()){
        	// Sends the audits if everything is set properly
        	if(getAuditConfiguration() != null && getAuditConfiguration().getAuditRepositoryConfiguration() != null){
        		// Audits are sent only when auditing is enabled and both the audit configuration
        		// and its repository configuration are present; otherwise the step is skipped
        		// without error.
        		AuditUtils.sendAudits( new PDQQueryAuditCreator(
        				getAuditConfiguration().getAuditSourceIdentifier(), 
        				getAuditConfiguration().isUseV2format(), 
        				IHEActor.PDC, 
        				getMessageInfo(), 
        				outgoing, 
        				response).getAudits(System.currentTimeMillis()-millis), 
        				getAuditConfiguration().getAuditRepositoryConfiguration());
        	}
        }
        
        // The reply is returned unchanged; turning it into a PdqResponse is left to
        // findCandidatesQueryPrepareResponse.
        return response;
    }

    /**
     * Sets the values used as filter in the query
     * @param patient The patient you are looking for
     */
    public void setPatientFilter(Patient patient){        
        // Create id filter
        if(patient != null){
        	// Patient ids go to alternativeId, not id, and names, addresses, telecoms and the
        	// mother's name also go to the alternative lists, so repeated calls add to those
        	// lists.
        	if(patient.getId() != null)
        		patient.getId().forEach(x -> addAlternativeId(x));
        	// Always overwrites statusCode, even with null, so a VIP code set earlier is lost when
        	// the patient has no status code.
        	setStatusCode(patient.getStatusCode()); 
        	
        	// Create patient query parameter list
      
            if (patient.getPatientPerson() != null)
                if (patient.getPatientPerson().getValue() != null){
           
                	// Create name filter
                	if(patient.getPatientPerson().getValue().getName() != null)
                		patient.getPatientPerson().getValue().getName().forEach(x -> addAlternativeName(NameCreator.createName(x, PN.class)));
                    // Create birth time filter
                    setBirthTime(PatientExtractor.extractHL7BirthTime(patient));
                    
                    // Create birth place filter
                    setBirthPlace(PatientExtractor.extractBirthCity(patient));
                    
                    //set gender
                    setAdministrativeGender(PatientExtractor.extractAdministrativeGenderCode(patient));
                    
                    //set the addresses
                    if(patient.getPatientPerson().getValue().getAddr() != null)
                    	patient.getPatientPerson().getValue().getAddr().forEach(x -> addAlternativeAddress(x));
                    
                    
                    //set the telecoms
                    if(patient.getPatientPerson().getValue().getTelecom() != null)
                    	patient.getPatientPerson().getValue().getTelecom().forEach(x -> addAlternativeTelecoms(x));
                    
                    //extracts the mother name
                    EN motherMaidenName = PatientExtractor.extractRawMotherName(patient, 0);
                    // Only the first mother's name (index 0) is taken, and only when the patient
                    // has one.
                    if(motherMaidenName != null){
                    	addAlternativeMothersName(NameCreator.createName(motherMaidenName, PN.class));
                    }
                    
                }
           
        }
    }
	
    /**
     * Parses an find candidates query request.
     * @return The find candidates query message
     * @throws SOAPException
     * @throws JAXBException
     */
    public PRPAIN201305UV02 findCandidatesQueryParse() throws SOAPException, JAXBException{
    	
    	//check if valid
    	valid();
    	
        //USES THE MESSAGE CREATOR
        FindCandidatesCreator creator = new FindCandidatesCreator();
        // Sender and receiver are always set; author and data enterer are added only when
        // configured.
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        if(getAuthorOrPerformerPersonId() != null)
        	creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        if(getAuthorOrPerformerDeviceId() != null)
        	creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        // The data enterer is added with a null second argument.
        if(getDataEntererId() != null)
        	creator.addDataEnterer(getDataEntererId(), null);
        
        
        //set queryID
       
		if(getQueryId() != null)
			if(getQueryId().getRoot() != null)
				if(getQueryId().getRoot().length() > 0)
					creator.setQueryId(getQueryId());
		
		//set match algorithm
        creator.setMatchAlgorithm(getMatchAlgorithm());
        
        //set the initial quantity
        if(getQuantity() != null)
        	creator.setInitialQuantity(getQuantity());
        
        
        //patient Name
        if(getNameFamily() != null)
        	for(String name : getNameFamily())
        		creator.addLivingSubjectNameFamily(name,isExactMatch());
        // Each name part is sent as a separate parameter using the shared flag; with exactMatch
        // unset, isExactMatch yields true for all of them.
        if(getNameGiven() != null)
        	for(String name : getNameGiven())
        		creator.addLivingSubjectNameGiven(name,isExactMatch());
        if(getNameSuffix() != null)
        	for(String name : getNameSuffix())
        		creator.addLivingSubjectNameSuffix(name,isExactMatch());
        if(getNamePrefix() != null)
        	for(String name : getNamePrefix())
        		creator.addLivingSubjectNamePrefix(name,isExactMatch());
        // getNameUse never returns null, so with no uses added the loop simply runs zero times.
        if(getNameUse() != null)
        	for(String name : getNameUse())
        		creator.addLivingSubjectNameUse(name,isExactMatch());
        
        // Alternative names are complete PN values and are passed without the exact-match flag.
        if(getAlternativeNames() != null)
        	for(PN name : getAlternativeNames())
        		creator.addAlternativeLivingSubjectName(name);
        
        //ids
        if(getId() != null)
			for( II id : getId())
				creator.addLivingSubjectId(id);
        // Both id lists are sent, plain ids as living subject ids and alternative ones through a
        // separate creator method.
        if(getAlternativeId() != null)
			for( II id : getAlternativeId())
				creator.addAlternativeLivingSubjectId(id);
        
        //birthTime
        creator.addLivingSubjectBirthTime(getBirthTime());
        
        //birthPlaceName
        creator.addLivingSubjectBirthPlaceName(getBirthPlace());
        
        //administrativeGender
        creator.addLivingSubjectAdministrativeGender(getAdministrativeGender());
        
        //patientAddress -> street address line, city, state, postal code, country
        creator.addPatientAddressStreetAddress(getAddressStreet());
        // Address parts are passed unconditionally, even when null.
        creator.addPatientAddressCity(getAddressCity());
        creator.addPatientAddressState(getAddressState());
        creator.addPatientAddressPostalCode(getAddressPostalCode());
        // Country is the last of the five single address parts, each sent through its own creator
        // call.
        creator.addPatientAddressCountry(getAddressCountry());
        // Alternative addresses are added after the single-value parts.
        if(getAlternativeAddresses() != null)
        	for(AD ad : getAlternativeAddresses())
        		creator.addAlternativePatientAddress(ad);
        
        //patient telecoms
        creator.addPatientTelecom(getTelecom());
        // Alternative telecoms use the same creator method as the single telecom string, with the
        // TEL value instead.
        if(getAlternativeTelecoms() != null)
        	for(TEL tel : getAlternativeTelecoms())
        		creator.addPatientTelecom(tel);
            
        //mothers' maiden name
        creator.addMothersMaidenName(
        		getMothersNameFamily(), 
        		getMothersNameGiven(), 
        		getMothersNameSuffix(), 
        		getMothersNamePrefix(), 
        		isExactMatch());
        // Alternative mothers' names are PN values and, like alternative names, carry no
        // exact-match flag.
        if(getAlternativeMothersName() != null)
        	for(PN name : getAlternativeMothersName())
        		creator.addAlternativeMothersMaidenName(name);
        
        //statusCode
        creator.addPatientStatusCode(statusCode);
        
        //Duplicate Search parameters
        creator.addDuplicateStartDate(duplicateQueryStartDate);
        // Both duplicate dates are passed even when null.
        creator.addDuplicateEndDate(duplicateQueryEndDate);
        // Only roots are forwarded; for example two entries, one with a null root, produce one
        // parameter.
        if(getOtherIDsScopingOrganization() != null)
        	if(getOtherIDsScopingOrganization().size() > 0)
        		for(int i=0;i<getOtherIDsScopingOrganization().size();i++)
	        		if(getOtherIDsScopingOrganization().get(i).getRoot() != null)
	        			creator.addOtherIDsScopingOrganization(getOtherIDsScopingOrganization().get(i).getRoot());
       
    
        
        //get the message and adjust the duplicate status parameter if needed
        PRPAIN201305UV02 message = creator.getMessage();
        
        // Added after getMessage because this parameter is written straight into the built
        // message's parameter list rather than through the creator.
        if(duplicateStatus != null){
        	// The enum's value becomes the code of a new CV; no code system is set on it.
        	CV code = new CV();
            code.setCode(duplicateStatus.value());
            
            PRPAMT201306UV02PatientStatusCode duplicateStatusCode = new PRPAMT201306UV02PatientStatusCode();
            ST text = new ST();
            // This fixed semantics text labels the added status code parameter.
            text.setValue("Duplicate.statusCode");
            duplicateStatusCode.setSemanticsText(text);
            duplicateStatusCode.setValue(code);
            
            // Appended to the same patient status code list that the creator may already have
            // filled from statusCode, so both can be present.
            FindCandidatesExtractor.extractQueryByParameter(message).getParameterList().getPatientStatusCode().add(duplicateStatusCode);
        
        }
        return message;
    }
    
    
	/**
	 * Perform the activateQuery Continue command: to be used after the
	 * query response has been received and the responseCode has been verified
	 * @return
	 * @throws Exception 
	 */
    public PdqResponse activateQueryContinue() throws Exception{
    	// Needs the query id of an earlier query set on this instance; unlike findCandidatesQuery,
    	// failures propagate to the caller.
    	QUQIIN000003UV01Type outgoing = activateQueryContinueParse();
		PRPAIN201306UV02 incoming = activateQueryContinueSend(outgoing);
		return activateQueryContinuePrepareResponse(incoming);
    }
    
    /**
     * Same extraction as the find-candidates reply except that no detected issue codes and no
     * message id are copied.
     */
    public PdqResponse activateQueryContinuePrepareResponse(PRPAIN201306UV02 incoming){
		// Null when the reply has no control act process or query-by-parameter element.
		II returnedqueryID = null;
		if(incoming.getControlActProcess() != null)
			if(incoming.getControlActProcess().getQueryByParameter() != null){
				returnedqueryID = incoming.getControlActProcess().getQueryByParameter().getValue().getQueryId();
			}
		// Always non-null, possibly empty.
		List<Patient> to_ret =  new ArrayList<Patient>();
		if(incoming.getControlActProcess() != null)
			if(incoming.getControlActProcess().getSubject() != null){
				for(int i=0;i<incoming.getControlActProcess().getSubject().size();i++){
					if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent() != null)
						if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1() != null)
							if(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1().getPatient() != null){
								to_ret.add(incoming.getControlActProcess().getSubject().get(i).getRegistrationEvent().getSubject1().getPatient());
							}
				}
			}
		
		// The four acknowledgement values stay null when the reply has no query acknowledgement.
		CS ack = null;
		INT total = null;
		INT current = null;
		INT remaining = null;
		if(incoming.getControlActProcess() != null)
			if(incoming.getControlActProcess().getQueryAck() != null){
				ack = incoming.getControlActProcess().getQueryAck().getQueryResponseCode();
				total = incoming.getControlActProcess().getQueryAck().getResultTotalQuantity();
				current = incoming.getControlActProcess().getQueryAck().getResultCurrentQuantity();
				remaining = incoming.getControlActProcess().getQueryAck().getResultRemainingQuantity();
			}
		
		// The six-argument constructor leaves triggers and mitigation codes unset.
		PdqResponse resp = new PdqResponse(to_ret, ack, total, current, remaining, returnedqueryID);
		if(incoming.getAcknowledgement() != null)
			if(incoming.getAcknowledgement().size() > 0)
				setResponseAcknowledgement(incoming.getAcknowledgement().get(0), resp);
		
		return resp;
    }
    
    /**
     * Sends a pdq v3 continuation command 
     * @param outgoing
     * @return the receved response
     * @throws Exception
     */
    public PRPAIN201306UV02 activateQueryContinueSend(QUQIIN000003UV01Type outgoing) throws Exception {
    	
    	//logger stuff
        String out = MessageMarshaller.toString(outgoing);
        // Logged before the call, so a failed continuation still leaves the outgoing message in
        // the log.
        log.appendLineAndNewLine("SENT PDQ CONTINUATION QUERY to " + getEndpoint() + System.getProperty("line.separator") + out);
        //send request
        PRPAIN201306UV02 response = executeRemoteCall(PDQSupplierPortType::pdqSupplierQUQIIN000003UV01Continue, outgoing);
        
        //logger stuff
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED CONTINUATION RESPONSE from " + getEndpoint() + System.getProperty("line.separator") + in);
        
        // Unlike the find-candidates send, no audit is sent and no elapsed time is measured here.
        setRawOutgoingMessage(outgoing);
		setRawIncomingMessage(response);
        setOutgoingMessage(out);
        setIncomingMessage(in);
        
        // Returned raw; activateQueryContinuePrepareResponse turns it into a PdqResponse.
        return response;
    }
    
    /**
     * parse an activateQueryContinue
     * @return
     * @throws SOAPException
     * @throws JAXBException
     */
    public QUQIIN000003UV01Type activateQueryContinueParse() throws SOAPException, JAXBException, InvalidFieldException{
    	
    	//check if valid
    	valid();
    	
        //USES THE MESSAGE CREATOR
    	FindCandidatesContinueQueryCreator creator = new FindCandidatesContinueQueryCreator();
        // Sender, receiver, author and data enterer are set the same way as for the initial query.
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        if(getAuthorOrPerformerPersonId() != null)
        	creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        if(getAuthorOrPerformerDeviceId() != null)
        	creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        // The data enterer is added only when an id is configured.
        if(getDataEntererId() != null)
        	creator.addDataEnterer(getDataEntererId(), null);
        
        // set the id
        if(getQueryId() != null && getQueryId().getRoot() != null && getQueryId().getRoot().length() > 0){
			// Built only when the query id has a non-empty root; for example a query id whose root
			// is the empty string falls through to the exception below.
			creator.setQueryId(getQueryId());
			
			//set the continuation quantity
			if(getQuantity() != null)
				creator.setContinuationQuantity(getQuantity());
			
			// The quantity here sets how many further results are asked for; null leaves it to the
			// creator.
			return creator.getMessage();
		}
        // Thrown as a SOAPException although the message is never sent.
        throw new SOAPException("queryID must be set for continuation");
    }
    
    
    /**
     * Perform the activateQueryCancel  command: to be used after the
     * query response has been received and the responseCode has been verified
     * @return
     * @throws Exception 
     */
    public PdqResponse activateQueryCancel() throws Exception{
    	// Like continuation, this needs a query id set on this instance and lets exceptions reach
    	// the caller.
    	QUQIIN000003UV01Type outgoing = activateQueryCancelParse();
		MCCIIN000002UV01 incoming = activateQueryCancelSend(outgoing);
		return activateQueryCancelPrepareResponse(incoming);
    }
    
    /**
     * Reads only the first acknowledgement: its type code becomes the query code and its target
     * message id the returned query id; a reply without acknowledgements gives both as null.
     */
    public PdqResponse activateQueryCancelPrepareResponse(MCCIIN000002UV01 incoming){
    	CS ack = null;
		II queryID = null;
		if(incoming.getAcknowledgement() != null)
			if(incoming.getAcknowledgement().size() > 0){
				ack = incoming.getAcknowledgement().get(0).getTypeCode();
				if(incoming.getAcknowledgement().get(0).getTargetMessage() != null)
					queryID = incoming.getAcknowledgement().get(0).getTargetMessage().getId();
			}
		// No patients or counts exist in a cancel reply, so those arguments are null.
		return new PdqResponse(null,ack,null,null,null,queryID);
    }
    
    /**
     * Sends a pdq v3 cancel command 
     * @param outgoing
     * @return the receved response
     * @throws Exception
     */
    public MCCIIN000002UV01 activateQueryCancelSend(QUQIIN000003UV01Type outgoing) throws Exception {
    	
    	//logger stuff
        String out = MessageMarshaller.toString(outgoing);
        // Logging and stored copies follow the same order as the continuation send, again without
        // audit.
        log.appendLineAndNewLine("SENT PDQ CANCEL QUERY to " + getEndpoint() + System.getProperty("line.separator") + out);
        //send request
        MCCIIN000002UV01 response = executeRemoteCall(PDQSupplierPortType::pdqSupplierQUQIIN000003UV01Cancel, outgoing);
        
        //logger stuff
        String in = MessageMarshaller.toString(response);
        log.appendLineAndNewLine("RECEIVED CANCEL RESPONSE from " + getEndpoint() + System.getProperty("line.separator") + in);
        
        setRawOutgoingMessage(outgoing);
		setRawIncomingMessage(response);
        setOutgoingMessage(out);
        setIncomingMessage(in);
        
        // Returned raw for activateQueryCancelPrepareResponse.
        return response;
    }
    
    /**
     * parse an activateQueryCancel
     * @return
     * @throws SOAPException
     * @throws JAXBException
     */
    public QUQIIN000003UV01Type activateQueryCancelParse() throws SOAPException, JAXBException, InvalidFieldException{
    	
    	//check if valid
    	valid();
    	
        //USES THE MESSAGE CREATOR
    	FindCandidatesCancelQueryCreator creator = new FindCandidatesCancelQueryCreator();
        // Header parts are set exactly as for the other two messages.
        creator.setSender(getSenderDevice(), getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), getReceiverOrganization());
        if(getAuthorOrPerformerPersonId() != null)
        	creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        if(getAuthorOrPerformerDeviceId() != null)
        	creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
        // The data enterer is added only when configured.
        if(getDataEntererId() != null)
        	creator.addDataEnterer(getDataEntererId(), null);
        
        // set the id
        if(getQueryId() != null && getQueryId().getRoot() != null && getQueryId().getRoot().length() > 0){
			// Only the query id is carried; quantity is not used for a cancel.
			creator.setQueryId(getQueryId());
			return creator.getMessage();
		}
        // Same check and same exception text as the continuation builder.
        throw new SOAPException("queryID must be set for continuation");
    }
	
	public String getMatchAlgorithm() {
		return matchAlgorithm;
	}

	public void setMatchAlgorithm(String matchAlgorithm) {
		this.matchAlgorithm = matchAlgorithm;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public ArrayList<II> getId() {
		return id;
	}

	public ArrayList<II> getAlternativeId() {
		return alternativeId;
	}

	/**
	 * Null ids are ignored; the list is created on the first non-null id, so a null list means
	 * none were added.
	 */
	public void addId(II id){
		if(id != null){		
			if(this.id==null)
				this.id = new ArrayList<>();
			this.id.add(id);
		}
	}

	/**
	 * Same rule as addId; setPatientFilter feeds patient ids into this list.
	 */
	public void addAlternativeId(II id){
		if(id != null){		
			if(alternativeId==null)
				alternativeId = new ArrayList<>();
			alternativeId.add(id);
		}
	}
	
	public List<String> getNameFamily() {
		return nameFamily;
	}

	/**
	 * Replaces the whole list with a single entry; null is ignored and leaves the list as it was.
	 * For example addNameFamily("A"), addNameFamily("B"), then setNameFamily("C") leaves only "C".
	 */
	public void setNameFamily(String nameFamily) {
		if(nameFamily != null){		
			this.nameFamily = new ArrayList<>();
			this.nameFamily.add(nameFamily);
		}
	}
	
	/**
	 * Appends without clearing, creating the list on the first non-null value.
	 */
	public void addNameFamily(String nameFamily) {
		if(nameFamily != null){		
			if(this.nameFamily == null)
				this.nameFamily = new ArrayList<>();
			this.nameFamily.add(nameFamily);
		}
	}

	public List<String> getNameGiven() {
		return nameGiven;
	}

	/**
	 * Same replace-with-one-entry rule as setNameFamily.
	 */
	public void setNameGiven(String nameGiven) {
		if(nameGiven != null){		
			this.nameGiven = new ArrayList<>();
			this.nameGiven.add(nameGiven);
		}
	}
	
	public void addNameGiven(String nameGiven) {
		if(nameGiven != null){		
			if(this.nameGiven == null)
				this.nameGiven = new ArrayList<>();
			this.nameGiven.add(nameGiven);
		}
	}

	public List<String> getNameSuffix() {
		return nameSuffix;
	}

	/**
	 * Same replace-with-one-entry rule as setNameFamily.
	 */
	public void setNameSuffix(String nameSuffix) {
		if(nameSuffix != null){		
			this.nameSuffix = new ArrayList<>();
			this.nameSuffix.add(nameSuffix);
		}
	}
	
	public void addNameSuffix(String nameSuffix) {
		if(nameSuffix != null){		
			if(this.nameSuffix == null)
				this.nameSuffix = new ArrayList<>();
			this.nameSuffix.add(nameSuffix);
		}
	}

	public List<String> getNamePrefix() {
		return namePrefix;
	}

	/**
	 * Same replace-with-one-entry rule as setNameFamily.
	 */
	public void setNamePrefix(String namePrefix) {
		if(namePrefix != null){		
			this.namePrefix = new ArrayList<>();
			this.namePrefix.add(namePrefix);
		}
	}
	
	public void addNamePrefix(String namePrefix) {
		if(namePrefix != null){		
			if(this.namePrefix == null)
				this.namePrefix = new ArrayList<>();
			this.namePrefix.add(namePrefix);
		}
	}

	/**
	 * Creates and stores an empty list when none exists, so callers always get a list they can
	 * modify.
	 */
	public List<String> getNameUse() {
		if(nameUse == null)
			nameUse = new ArrayList<>();
		return nameUse;
	}

	/**
	 * Stores the given list itself, null included; a later getNameUse replaces null with a new
	 * empty list.
	 */
	public void setNameUse(ArrayList<String> nameUse) {
		this.nameUse = nameUse;
	}
	
	public void addNameUse(String nameUse) {
		if(nameUse != null){		
			if(this.nameUse == null)
				this.nameUse = new ArrayList<>();
			this.nameUse.add(nameUse);
		}
	}

	/**
	 * Null is treated as exact matching, so every name parameter is exact unless
	 * setExactMatch(false) was called.
	 */
	public Boolean isExactMatch() {
		if(exactMatch == null)//default to true
			return true;
		return exactMatch;
	}

	public void setExactMatch(Boolean exactMatch) {
		this.exactMatch = exactMatch;
	}
	
	/**
	 * Builds a PN from the four parts; when exactMatch is false the name use list is set to
	 * "SRCH", and when true no use list is given.
	 */
	public void addAlternativeName(String family, String given, String suffix, String prefix, boolean exactMatch){
		addAlternativeName(NameCreator.createName(
				family, 
				given, 
				suffix, 
				prefix, 
				exactMatch ? null : Arrays.asList("SRCH"), 
				PN.class));
	}
	
	/**
	 * Null names are ignored; the list is created on the first non-null name.
	 */
	public void addAlternativeName(PN name){
		if(name != null){		
			if(alternativeNames == null)
				alternativeNames = new ArrayList<>();
			alternativeNames.add(name);
		}
	}
	
	public List<PN> getAlternativeNames() {
		return alternativeNames;
	}

	public String getBirthTime() {
		return birthTime;
	}

	public void setBirthTime(String birthTime) {
		this.birthTime = birthTime;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressState() {
		return addressState;
	}

	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}

	public String getAddressPostalCode() {
		return addressPostalCode;
	}

	public void setAddressPostalCode(String addressPostalCode) {
		this.addressPostalCode = addressPostalCode;
	}

	public String getAddressCountry() {
		return addressCountry;
	}

	public void setAddressCountry(String addressCountry) {
		this.addressCountry = addressCountry;
	}
	
	/**
	 * Null addresses are ignored, so a null list means none were added.
	 */
	public void addAlternativeAddress(AD address) {
		if(address != null){		
			if(alternativeAddresses == null)
				alternativeAddresses = new ArrayList<>();
			alternativeAddresses.add(address);
		}
	}

	public List<AD> getAlternativeAddresses() {
		return alternativeAddresses;
	}

	/**
	 * Replaces the list entirely, which can also clear it by passing null.
	 */
	public void setAlternativeAddresses(ArrayList<AD> alternativeAddresses) {
		this.alternativeAddresses = alternativeAddresses;
	}

	public String getTelecom() {
		return telecom;
	}

	public void setTelecom(String telecom) {
		this.telecom = telecom;
	}
	
	/**
	 * Null telecoms are ignored; setPatientFilter calls this for each patient telecom.
	 */
	public void addAlternativeTelecoms(TEL telecom) {
		if(telecom != null){		
			if(alternativeTelecoms == null)
				alternativeTelecoms = new ArrayList<>();
			alternativeTelecoms.add(telecom);
		}
	}

	public List<TEL> getAlternativeTelecoms() {
		return alternativeTelecoms;
	}

	public void setAlternativeTelecoms(List<TEL> alternativeTelecoms) {
		this.alternativeTelecoms = alternativeTelecoms;
	}

	public String getAdministrativeGender() {
		return administrativeGender;
	}

	public void setAdministrativeGender(String administrativeGender) {
		this.administrativeGender = administrativeGender;
	}

	public String getMothersNameFamily() {
		return mothersNameFamily;
	}

	public void setMothersNameFamily(String mothersNameFamily) {
		this.mothersNameFamily = mothersNameFamily;
	}

	public String getMothersNameGiven() {
		return mothersNameGiven;
	}

	public void setMothersNameGiven(String mothersNameGiven) {
		this.mothersNameGiven = mothersNameGiven;
	}

	public String getMothersNameSuffix() {
		return mothersNameSuffix;
	}

	public void setMothersNameSuffix(String mothersNameSuffix) {
		this.mothersNameSuffix = mothersNameSuffix;
	}

	public String getMothersNamePrefix() {
		return mothersNamePrefix;
	}

	public void setMothersNamePrefix(String mothersNamePrefix) {
		this.mothersNamePrefix = mothersNamePrefix;
	}
	
	/**
	 * Null names are ignored; the list is created on the first non-null name.
	 */
	public void addAlternativeMothersName(PN name){
		if(name != null){		
			if(alternativeMothersName == null)
				alternativeMothersName = new ArrayList<>();
			alternativeMothersName.add(name);
		}
	}

	public List<PN> getAlternativeMothersName() {
		return alternativeMothersName;
	}

	public void setAlternativeMothersName(ArrayList<PN> alternativeMothersName) {
		this.alternativeMothersName = alternativeMothersName;
	}

	public List<II> getOtherIDsScopingOrganization() {
		return otherIDsScopingOrganization;
	}

	/**
	 * An empty list still counts as set for valid, although it adds no parameter to the message.
	 */
	public void setOtherIDsScopingOrganization(List<II> otherIDsScopingOrganization) {
		this.otherIDsScopingOrganization = otherIDsScopingOrganization;
	}

	public String getDuplicateQueryStartDate() {
		return duplicateQueryStartDate;
	}

	public void setDuplicateQueryStartDate(String duplicateQueryStartDate) {
		this.duplicateQueryStartDate = duplicateQueryStartDate;
	}

	public String getDuplicateQueryEndDate() {
		return duplicateQueryEndDate;
	}

	public void setDuplicateQueryEndDate(String duplicateQueryEndDate) {
		this.duplicateQueryEndDate = duplicateQueryEndDate;
	}

	public II getQueryId() {
		return queryId;
	}

	public void setQueryId(II queryId) {
		this.queryId = queryId;
	}

	/**
	 * A non-null code becomes a CV in a fixed code system; null clears any status code, including
	 * one set by setStatusCode.
	 */
	public void setVIPCode(String code) {
		if(code != null)
			statusCode = CodeCreator.createCode(code, "2.16.840.1.113883.5.1075",CV.class);
		else statusCode = null;
	}
	
	/**
	 * Overrides any value from setVIPCode; setPatientFilter calls this with the patient's code.
	 */
	public void setStatusCode(CV statusCode) {
		this.statusCode = statusCode;
	}

	public RoleStatusNormal getDuplicateStatus() {
		return duplicateStatus;
	}

	public void setDuplicateStatus(RoleStatusNormal duplicateStatus) {
		this.duplicateStatus = duplicateStatus;
	}
	
	/**
	 * Runs the inherited checks first, then requires at least one search criterion to be non-null;
	 * it returns true at the first criterion found and otherwise throws.
	 */
	@Override
	public boolean valid() throws IllegalArgumentException{
		// Whatever the base check throws propagates before the criteria are examined.
		super.valid();
		
		//checks if there are all the required parameters
		if(getAddressCity() != null)
			return true;
		if(getAddressCountry() != null)
			return true;
		if(getAddressPostalCode() != null)
			return true;
		if(getAddressState() != null)
			return true;
		if(getAddressStreet() != null)
			return true;
		if(getAdministrativeGender() != null)
			return true;
		if(getBirthPlace() != null)
			return true;
		if(getBirthTime() != null)
			return true;
		// A non-null id list always holds at least one id, because the add methods create it only
		// for a non-null value.
		if(getId() != null)
			return true;
		if(getNameFamily() != null)
			return true;
		if(getNameGiven() != null)
			return true;
		if(getNamePrefix() != null)
			return true;
		if(getNameSuffix() != null)
			return true;
		// This list can be non-null yet empty when set through its setter, and it still satisfies
		// the check.
		if(getOtherIDsScopingOrganization() != null)
			return true;
		if(getTelecom() != null)
			return true;
		if(getMothersNameFamily() != null)
			return true;
		if(getMothersNameGiven() != null)
			return true;
		if(getMothersNamePrefix() != null)
			return true;
		if(getMothersNameSuffix() != null)
			return true;
		// Ids and names from setPatientFilter satisfy the check through these two alternative
		// lists; name uses, alternative addresses, alternative telecoms, alternative mothers'
		// names, status codes and duplicate parameters do not.
		if(getAlternativeId() != null)
			return true;
		if(getAlternativeNames() != null)
			return true;
		
		// Reached only when none of the listed criteria is set; findCandidatesQuery turns this
		// into an AE response, while continue and cancel let it reach the caller.
		throw new IllegalArgumentException("At least one patient parameter must be not null");
	}
	
}
