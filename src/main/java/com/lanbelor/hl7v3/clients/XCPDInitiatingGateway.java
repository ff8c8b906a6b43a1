package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.audit.creator.AuditUtils;
import com.lanbelor.hl7v3.audit.creator.XCPDQueryAuditCreator;
import com.lanbelor.hl7v3.clients.response.XcpdResponse;
import com.lanbelor.hl7v3.datatype.creators.CodeCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.exception.InvalidFieldException;
import com.lanbelor.hl7v3.extractor.CrossGatewayPatientDiscoveryExtractor;
import com.lanbelor.hl7v3.extractor.PatientExtractor;
import com.lanbelor.hl7v3.messages.IHEActor;
import com.lanbelor.hl7v3.messages.creators.CrossGatewayPatientDiscoveryCreator;
import com.lanbelor.hl7v3.util.MessageMarshaller;
import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.AcknowledgementType;
import com.lanbelor.hl7v3.ws.common.CD;
import com.lanbelor.hl7v3.ws.common.CE;
import com.lanbelor.hl7v3.ws.common.CS;
import com.lanbelor.hl7v3.ws.common.CV;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01Requires;
import com.lanbelor.hl7v3.ws.common.MCAIMT900001UV01SourceOf;
import com.lanbelor.hl7v3.ws.common.MFMIMT700711UV01Reason;
import com.lanbelor.hl7v3.ws.common.PN;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.common.QueryResponse;
import com.lanbelor.hl7v3.ws.holders.XCPDPatientHolder;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.hl7v3.ws.interfaces.XCPDPatient;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayPortType;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayService;

import jakarta.xml.bind.JAXBException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the IHE XCPD transaction to discover patients from a responding gateway
 */
public class XCPDInitiatingGateway extends V3Client<RespondingGatewayService, RespondingGatewayPortType>
{
    /**
     * The default web service used in XCPDInitiatingGateway
     */
    private static RespondingGatewayService defaultWSService = WSServiceCreator.createRespondingGatewayService();
    /**
     * An identifier for the query
     */
    private II queryId;
    /**
     * Filter parameters
     * Patient identifier
     */
    private ArrayList<II> id;
    /**
     * Filter parameters
     * Patient family name or names.  All will be searched.
     */
    private ArrayList<String> nameFamily;
    /**
     * Filter parameters
     * Patient given name or names.  All will be searched
     */
    private ArrayList<String> nameGiven;
    /**
     * Filter parameters
     * Patient name suffix or suffixes.  All will be searched
     */
    private ArrayList<String> nameSuffix;
    /**
     * Filter parameters
     * Patient name prefix or prefixes. All will be searched
     */
    private ArrayList<String> namePrefix;
    /**
     * Filter parameters
     * Patient alternative names
     */
    private List<PN> alternativeNames;
    /**
     * Filter parameters
     * Birth time in the HL7 format
     */
    private String birthTime;
    /**
     * Filter parameters
     * Birth place
     */
    private String birthPlace;
    /**
     * Filter parameters
     * Address lines
     */
    private String addressStreet;
    
    /**
     * Filter parameters
     * City of address
     */
    private String addressCity;
    /**
     * Filter parameters
     * State of address
     */
    private String addressState;
    /**
     * Filter parameters
     * Postal Code of address
     */
    private String addressPostalCode;
    /**
     * Filter parameters
     * Country of address
     */
    private String addressCountry;
    
    /**
     * Filter parameters
     * Alternative Patient addresses
     */
    private List<AD> alternativeAddresses;
    
    /**
     * Filter parameters
     * Administrative gender code
     */
    private String administrativeGender;
    
    /**
     * Filter parameters
     * Other IDs from a different scoping organization
     */
    private List<II> otherIDsScopingOrganization;
    
    /**
     * There is no getter; this value reaches the message only through
     * crossGatewayPatientDiscoveryParse and is set by setVIPCode or setStatusCode.
     */
    private CV statusCode;
    
	@Override
    public Class<RespondingGatewayPortType> getPortClass()
    {
        return RespondingGatewayPortType.class;
    }

	@Override
	public RespondingGatewayService getDefaultService()
	{
		return defaultWSService;
	}
    
    /**
     * Send a PRPA_IN201305UV02 message to discover patients in a responding gateway
     * 
     * @return The response from invoking the WebService 
     */
    public XcpdResponse crossGatewayPatientDiscovery()
    {
        // Any Throwable from building, sending or reading the reply lands in the catch, including
        // the IllegalArgumentException from valid(), so callers get an error response instead of
        // an exception.
        try{
            PRPAIN201305UV02 outgoing = crossGatewayPatientDiscoveryParse();
            PRPAIN201306UV02 incoming = crossGatewayPatientDiscoverySend(outgoing); 
            XcpdResponse resp = crossGatewayPatientDiscoveryPrepareResponse(incoming);
            // The log is attached before the success check, so failed responses also carry the
            // sent and received messages.
            resp.setLog(log.toString());
            // A non-success response gets an Exception whose message is the acknowledgement type
            // code, or a null message when no code came back.
            if(!resp.isSuccess())
            	resp.setThrowable(new Exception((resp.getAcknowledgmentTypeCode() != null) ? resp.getAcknowledgmentTypeCode().getCode() : null));
            
            return resp;
        }
        catch (Throwable e) {
        	// The query response code of the error response is built from the AE constant name of
        	// QueryResponse.
        	CS ack = CodeCreator.createCode(QueryResponse.AE.name(), CS.class);
        	
            // The error response carries no patients, query ack counts or query id;
            // handleException fills in the failure details as an AE acknowledgement.
            XcpdResponse errorResp = new XcpdResponse(null, ack, null, null, null, null);
            handleException(e, errorResp, AcknowledgementType.AE);
            return errorResp;
        }
    }
    /**
     * This function prepares the response for a XCPD query.
     * 
     * @param incoming An incoming XCPD query.
     * @return An XcpdResponse from the incoming XCPD query.
     */
    public XcpdResponse crossGatewayPatientDiscoveryPrepareResponse(PRPAIN201306UV02 incoming)
    {
        II returnedqueryID = null;
        
        // The query id is echoed from the responder's queryByParameter.
        if(incoming.getControlActProcess() != null && incoming.getControlActProcess().getQueryByParameter() != null)
            returnedqueryID = incoming.getControlActProcess().getQueryByParameter().getValue().getQueryId();
        
        List<XCPDPatient> to_ret = new ArrayList<XCPDPatient>(); 

        if(incoming.getControlActProcess() != null && incoming.getControlActProcess().getSubject() != null)
        {
            // One holder per subject, in message order, pairing the extracted patient with that
            // subject's home community id.
            for(int i = 0; i < incoming.getControlActProcess().getSubject().size() ; i++)
            {
            	PRPAMT201310UV02Patient p = CrossGatewayPatientDiscoveryExtractor.extractPatient(incoming.getControlActProcess().getSubject().get(i));
            	String homeCommunityID = CrossGatewayPatientDiscoveryExtractor.extractHomeCommunityID(incoming.getControlActProcess().getSubject().get(i));
            	to_ret.add(new XCPDPatientHolder(p, homeCommunityID));
            }
        }
            
        CS queryack = null;
            
        INT total = null;
        INT current = null;
        INT remaining = null;
            
		// Without a queryAck the response code and the total, current and remaining counts all
		// stay null.
		if (incoming.getControlActProcess() != null && incoming.getControlActProcess().getQueryAck() != null){
			queryack = incoming.getControlActProcess().getQueryAck().getQueryResponseCode();

			total = incoming.getControlActProcess().getQueryAck().getResultTotalQuantity();
			current = incoming.getControlActProcess().getQueryAck().getResultCurrentQuantity();
			remaining = incoming.getControlActProcess().getQueryAck().getResultRemainingQuantity();
		}
		
        // triggers and mitigated stay null, not empty, unless at least one coded entry is found,
        // so readers of the response must handle null.
        List<CE> triggers = null;
        List<CD> mitigated = null;
        if (incoming.getControlActProcess() != null && incoming.getControlActProcess().getReasonOf() != null && incoming.getControlActProcess().getReasonOf().size() > 0)
        {
            for (MFMIMT700711UV01Reason reason : incoming.getControlActProcess().getReasonOf())
            {
                if (reason.getDetectedIssueEvent() != null && reason.getDetectedIssueEvent().getTriggerFor() != null)
                {
                    List<MCAIMT900001UV01Requires> requires = reason.getDetectedIssueEvent().getTriggerFor();
                    for (MCAIMT900001UV01Requires require : requires)
                    {
                        // Only entries whose act order has a code are collected; other entries are
                        // skipped silently.
                        if (require.getActOrderRequired() != null && require.getActOrderRequired().getCode() != null)
                        {
                            if (triggers == null)
                                triggers = new ArrayList<CE>();
                            triggers.add(require.getActOrderRequired().getCode());
                        }
                    }
                }
                if (reason.getDetectedIssueEvent() != null && reason.getDetectedIssueEvent().getMitigatedBy() != null)
                {
                    List<MCAIMT900001UV01SourceOf> mitigatedBy = reason.getDetectedIssueEvent().getMitigatedBy();
                    for (MCAIMT900001UV01SourceOf sourceOf : mitigatedBy)
                    {
                        // Same rule for mitigations: only management entries with a code are kept.
                        if (sourceOf.getDetectedIssueManagement() != null && sourceOf.getDetectedIssueManagement().getCode() != null)
                        {
                            if (mitigated == null)
                                mitigated = new ArrayList<CD>();
                            mitigated.add(sourceOf.getDetectedIssueManagement().getCode());
                        }
                    }
                }
            }
        }

        XcpdResponse resp = new XcpdResponse(to_ret, queryack, total, current, remaining,returnedqueryID,triggers,mitigated);
        // Only the first acknowledgement is applied to the response; any further ones are ignored.
        if(incoming.getAcknowledgement() != null && incoming.getAcknowledgement().size() > 0)
            setResponseAcknowledgement(incoming.getAcknowledgement().get(0), resp);
        
        return resp;
    }
    /**
     * Makes a XCPD Cross Gateway Patient Discovery transaction
     * 
     * @param outgoing The query message to send
     * @return The response message from the responding gateway
     * @throws Exception If marshalling or the remote call fails
     */
    @SuppressWarnings("unused")
	public PRPAIN201306UV02 crossGatewayPatientDiscoverySend(PRPAIN201305UV02 outgoing)throws Exception
    {
        // The start time is taken before marshalling, so the duration passed to the audit covers
        // both marshalling steps and the remote call.
        long millis = System.currentTimeMillis();
        
        String out = MessageMarshaller.toString(outgoing);
        this.log.appendLineAndNewLine("SENT XCPD QUERY to " + this.getEndpoint() + System.getProperty("line.separator") + out);
        
        // If the remote call throws, the stored messages below are not updated and no audit is
        // sent.
        PRPAIN201306UV02 response = executeRemoteCall(RespondingGatewayPortType::respondingGatewayPRPAIN201305UV02, outgoing);
        
        String in = MessageMarshaller.toString(response);
        this.log.appendLineAndNewLine("RECEIVED XCPD RESPONSE from " + this.getEndpoint() + System.getProperty("line.separator") + in);
        
        // The stored messages are set only after a successful round trip, so they always belong to
        // the same exchange.
        this.setIncomingMessage(in);
        this.setOutgoingMessage(out);
        this.setRawOutgoingMessage(outgoing);
        this.setRawIncomingMessage(response);
        
        //Audit
        if(this.isAuditEnabled() && this.getAuditConfiguration() != null && this.getAuditConfiguration().getAuditRepositoryConfiguration() != null)
            AuditUtils.sendAudits(new XCPDQueryAuditCreator(this.getAuditConfiguration().getAuditSourceIdentifier(), this.getAuditConfiguration().isUseV2format(), IHEActor.INIT_GATEWAY, this.getMessageInfo(), outgoing, response).getAudits(System.currentTimeMillis() - millis), this.getAuditConfiguration().getAuditRepositoryConfiguration());
        
        return response;
    }
    /**
     * Internally used to create a PRPA_IN201305UV02 message
     * 
     * @return The message based on the configuration parameters
     */
    public PRPAIN201305UV02 crossGatewayPatientDiscoveryParse() throws HL7ClientException, JAXBException, InvalidFieldException
    {
        //check for empty parameters
        valid();

        // valid() runs first, so a query with no filter at all is never built.
        CrossGatewayPatientDiscoveryCreator creator = new CrossGatewayPatientDiscoveryCreator();
        
        creator.setSender(getSenderDevice(), this.getSenderOrganization());
        creator.addReceiver(getReceiverDevice(), this.getReceiverOrganization());


        if(getAuthorOrPerformerPersonId() != null)
            creator.setAuthorAssignedPersonId(getAuthorOrPerformerPersonId());
        if(getAuthorOrPerformerDeviceId() != null)
            creator.setAuthorAssignedDeviceId(getAuthorOrPerformerDeviceId());
			
        // The data enterer is added with only its id; the second argument is always null here.
        if (getDataEntererId() != null){
			creator.addDataEnterer(getDataEntererId(), null);
        }
        
        // The query id is set only when its root is non-empty; an id with only an extension is not
        // sent.
        if(getQueryId() != null && getQueryId().getRoot() != null && getQueryId().getRoot().length() > 0)
            creator.setQueryId(getQueryId());
        
        if(getNameFamily() != null)
            for (String name : getNameFamily())
            	creator.addLivingSubjectNameFamily(name);        
        if(getNameGiven() != null)
            for (String name : getNameGiven())
                creator.addLivingSubjectNameGiven(name);
        if(getNameSuffix() != null)
            for (String name : getNameSuffix())
                creator.addLivingSubjectNameSuffix(name);
        if(getNamePrefix() != null)
            for (String name : getNamePrefix())
                creator.addLivingSubjectNamePrefix(name);
        
        if (getAlternativeNames() != null)
        	for (PN name : getAlternativeNames())
        		creator.addAlternativeLivingSubjectName(name);
        
        // These single-valued filters are passed unconditionally, including when null.
        creator.addLivingSubjectBirthTime(getBirthTime());
        creator.addLivingSubjectBirthPlaceName(getBirthPlace());
        creator.addLivingSubjectAdministrativeGender(getAdministrativeGender());
        creator.addPatientAddressStreetAddress(this.getAddressStreet());
        creator.addPatientAddressCity(this.getAddressCity());
        creator.addPatientAddressState(this.getAddressState());
        creator.addPatientAddressPostalCode(this.getAddressPostalCode());
        creator.addPatientAddressCountry(this.getAddressCountry());
        
        if (getAlternativeAddresses() != null)
        	for (AD ad : getAlternativeAddresses())
        		creator.addAlternativePatientAddress(ad);
        
        // The status code is passed even when null; it is not counted as a filter by valid().
        creator.addPatientStatusCode(this.statusCode);
        
        if(this.getId() != null)
        	for (II id : this.getId())
        		if(id != null && ((id.getRoot() != null && id.getRoot().length() > 0) || (id.getExtension() != null && id.getExtension().length() > 0)))
        			creator.addLivingSubjectId(id);
        
        if(this.getOtherIDsScopingOrganization() != null && this.getOtherIDsScopingOrganization().size() > 0)
            for(int i = 0 ; i < this.getOtherIDsScopingOrganization().size() ; i++)
                if(this.getOtherIDsScopingOrganization().get(i).getRoot() != null)
                    creator.addOtherIDsScopingOrganization(this.getOtherIDsScopingOrganization().get(i).getRoot());
        
        return creator.getMessage();
    }
    
    /**
     * Add query parameters using an HL7v3 patient 
     * 
     * @param patient The patient whose data is used as filter
     */
    public void setPatientFilter(Patient patient)
    {
		// Ids, names and addresses are appended, so repeated calls accumulate them, while birth
		// time, birth place and gender are overwritten by each call.
		if(patient != null)
		{
			if(patient.getId() != null)
				patient.getId().forEach(x -> this.addId(x));
			
			if(patient.getPatientPerson() != null && patient.getPatientPerson().getValue() != null)
			{
			    if(patient.getPatientPerson().getValue().getName() != null)
			    	patient.getPatientPerson().getValue().getName().forEach(x -> this.addAlternativeName(NameCreator.createName(x, PN.class)));
			    
			    // Birth time, birth place and gender are set only when the patient has a person
			    // element, and may be set to null from it.
			    this.setBirthTime(PatientExtractor.extractHL7BirthTime(patient));
			    this.setBirthPlace(PatientExtractor.extractBirthCity(patient));
			    this.setAdministrativeGender(PatientExtractor.extractAdministrativeGenderCode(patient));
			    
				if (patient.getPatientPerson().getValue().getAddr() != null)
					patient.getPatientPerson().getValue().getAddr().forEach(x -> this.addAlternativeAddress(x));
			}
		}
    }
    
    /**
     * This is the id used to filter the query
     * 
     * @return An array list of patient ids.
     */
	public ArrayList<II> getId() {
		return id;
	}

	/**
	 * This is the id used to filter the query
	 * 
	 * @param id A patient id to query.
	 */
	public void addId(II id) {
		// The list is created on first use; a null id is accepted here and filtered out when the
		// message is built.
		if(this.id == null)
			this.id = new ArrayList<II>();
		this.id.add(id);
	}

	/**
	 * This returns the list of nameFamily used to filter the query.   
	 * 
	 * @return An array list of family names.
	 */
	public ArrayList<String> getNameFamily() {
		return nameFamily;
	}

	/**
	 * This is for setting a single nameFamily for the query filter.  This will clear any
	 * previously set names.
	 * 
	 * @param nameFamily A family name to query.
	 */
	public void setNameFamily(String nameFamily) {
		// This replaces any earlier list with a one-element list; even a null argument leaves a
		// non-null list, which valid() counts as a filter.
		this.nameFamily = new ArrayList<String>();
		this.nameFamily.add(nameFamily);
	}

	/**
	 * This is for adding nameFamily to the query filter.  This differs from set
	 * because add will add to the current list of names to filter on.
	 * 
	 * @param nameFamily A family name to query.
	 */
	public void addNameFamily(String nameFamily) {
		if(this.nameFamily == null)
			this.nameFamily = new ArrayList<String>();
		this.nameFamily.add(nameFamily);
	}

	/**
	 * This returns the list of nameGiven used to filter the query.   
	 * 
	 * @return An array list of given names.
	 */
	public ArrayList<String> getNameGiven() {
		return nameGiven;
	}

	/**
	 * This is for setting a single nameGiven for the query filter.  This will clear any
	 * previously set names.
	 * 
	 * @param nameGiven A given name to query.
	 */
	public void setNameGiven(String nameGiven) {
		// Same replace semantics as setNameFamily.
		this.nameGiven = new ArrayList<String>();
		this.nameGiven.add(nameGiven);
	}

	/**
	 * This is for adding nameGiven to the query filter.  This differs from set
	 * because add will add to the current list of names to filter on.
	 * 
	 * @param nameGiven A given name to query.
	 */
	public void addNameGiven(String nameGiven) {
		if(this.nameGiven == null)
			this.nameGiven = new ArrayList<String>();
		this.nameGiven.add(nameGiven);
	}

	/**
	 * This returns the list of nameSuffix used to filter the query.   
	 * 
	 * @return An array list of nameSuffixes.
	 */
	public ArrayList<String> getNameSuffix() {
		return nameSuffix;
	}

	/**
	 * This is for setting a single nameSuffix for the query filter.  This will clear any
	 * previously set names.
	 * 
	 * @param nameSuffix A name suffix to query.
	 */
	public void setNameSuffix(String nameSuffix) {
		// Same replace semantics as setNameFamily.
		this.nameSuffix = new ArrayList<String>();
		this.nameSuffix.add(nameSuffix);
	}

	/**
	 * This is for adding nameSuffix to the query filter.  This differs from set
	 * because add will add to the current list of names to filter on.
	 * 
	 * @param nameSuffix A name suffix to query.
	 */
	public void addNameSuffix(String nameSuffix) {
		if(this.nameSuffix == null)
			this.nameSuffix = new ArrayList<String>();
		this.nameSuffix.add(nameSuffix);
	}

	/**
	 * This returns the list of Name Prefix used to filter the query.   
	 * 
	 * @return An array list of Name Prefixes.
	 */
	public ArrayList<String> getNamePrefix() {
		return namePrefix;
	}

	/**
	 * This is for setting a single namePrefix for the query filter.  This will clear any
	 * previously set names.
	 * 
	 * @param namePrefix A name prefix to query.
	 */
	public void setNamePrefix(String namePrefix) {
		// Same replace semantics as setNameFamily.
		this.namePrefix = new ArrayList<String>();
		this.namePrefix.add(namePrefix);
	}

	/**
	 * This is for adding namePrefix to the query filter.  This differs from set
	 * because add will add to the current list of names to filter on.
	 * 
	 * @param namePrefix A name prefix to query.
	 */
	public void addNamePrefix(String namePrefix) {
		if(this.namePrefix == null)
			this.namePrefix = new ArrayList<String>();
		this.namePrefix.add(namePrefix);
	}

	/**
	 * Get the birth time used to filter the query.
	 * 
	 * @return HL7 time representation of a birth time.
	 */
	public String getBirthTime() {
		return birthTime;
	}

	/**
	 * Sets the birth time used to filter the query
	 * 
	 * @param birthTime A birth time in HL7 format.
	 */
	public void setBirthTime(String birthTime) {
		this.birthTime = birthTime;
	}

	/**
	 * Get the birth place used to filter the query
	 * 
	 * @return Returns a birth place to filter by.
	 */
	public String getBirthPlace() {
		return birthPlace;
	}
    /**
     * Sets the birth place used to filter the query.
     * 
     * @param birthPlace A birth place to use in the filter.
     */
	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}
    
	/**
	 * This is to get the patient address used as a filter for the query.
	 * 
	 * @return This is the patient street address to filter on.
	 */
	public String getAddressStreet() {
		return addressStreet;
	}
    
	/**
	 * This is to set the patient address used as a filter for the query.
	 * 
	 * @param addressStreet Street address to filter on.
	 */
	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}
    
	/**
	 * This is to get the patient address used as a filter for the query.
	 * 
	 * @return This is the patient city address to filter on.
	 */
	public String getAddressCity() {
		return addressCity;
	}
    
	/**
	 * This is to set the patient address used as a filter for the query.
	 * 
	 * @param addressCity City address to filter on.
	 */
	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}
    
	/**
	 * This is to get the patient address used as a filter for the query.
	 * 
	 * @return This is the patient state address to filter on.
	 */
	public String getAddressState() {
		return addressState;
	}
    
	/**
	 * This is to set the patient address used as a filter for the query.
	 * 
	 * @param addressState State address to filter on.
	 */
	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}
    
	/**
	 * This is to get the address postal code
	 * 
	 * @return Gets the address postal code.
	 */
	public String getAddressPostalCode() {
		return addressPostalCode;
	}
    
	/**
	 * This is to set the address postal code
	 * 
	 * @param addressPostalCode The postal code to use in the filter.
	 */
	public void setAddressPostalCode(String addressPostalCode) {
		this.addressPostalCode = addressPostalCode;
	}
    
	/**
	 * This is to get the patient address used as a filter for the query.
	 * 
	 * @return This is the patient country address to filter on.
	 */
	public String getAddressCountry() {
		return addressCountry;
	}
    
	/**
	 * This is to set the patient address used as a filter for the query.
	 * 
	 * @param addressCountry Country address to filter on.
	 */
	public void setAddressCountry(String addressCountry) {
		this.addressCountry = addressCountry;
	}
    
	/**
	 * This is the patient's administrative gender used with the query filter.
	 * 
	 * @return The administrative gender used as a filter for the query.
	 */
	public String getAdministrativeGender() {
		return administrativeGender;
	}
    
	/**
	 * This sets the patient's administrative gender used with the query filter.
	 * 
	 * @param administrativeGender A gender used to filter the query.
	 */
	public void setAdministrativeGender(String administrativeGender) {
		this.administrativeGender = administrativeGender;
	}
    
	/**
	 * Get the ids of other scoping organizations used to filter the query.
	 * 
	 * @return A list of scoping organization ids.
	 */
	public List<II> getOtherIDsScopingOrganization() {
		return otherIDsScopingOrganization;
	}
    
	/**
	 * This sets the ids of other scoping organizations used to filter the query.
	 * 
	 * @param otherIDsScopingOrganization A list of scoping organization ids.
	 */
	public void setOtherIDsScopingOrganization(
			List<II> otherIDsScopingOrganization) {
		// The caller's list is stored as given, so later changes to it change the query; an empty
		// non-null list still counts as a filter in valid().
		this.otherIDsScopingOrganization = otherIDsScopingOrganization;
	}
    
	/**
	 * This is the ID control actor sends along with an XCPD query.  Typically
	 * this is passed to the next control actor to identify the number of the 
	 * prior query.
	 * 
	 * @return Query ID element.
	 */
	public II getQueryId() {
		return queryId;
	}
    
	/**
	 * This is the ID control actor sends along with an XCPD query.  Typically
	 * this is passed to the next control actor to identify the number of the 
	 * prior query.
	 * 
	 * @param queryId Query ID element.
	 */
	public void setQueryId(II queryId) {
		this.queryId = queryId;
	}
    
	/**
	 * Sets the patient code.
	 * 
	 * @param code A HL7 code called VIPCode.
	 */
	public void setVIPCode(String code)
	{
		// This writes the same field as setStatusCode, so whichever of the two is called last
		// wins; a null code clears the status.
		if(code != null)
		  this.statusCode = CodeCreator.createCode(code, "2.16.840.1.113883.5.1075", CV.class);
		else
		  this.statusCode = null;
	}

	/**
	 * Sets the patient status code.
	 */
	public void setStatusCode(CV statusCode) {
		this.statusCode = statusCode;
	}
    
	public void addAlternativeName(PN name)
	{
		// Null names are ignored, so the list is created only once a real name arrives.
		if(name != null)
		{
			if (this.alternativeNames == null)
				this.alternativeNames = new ArrayList<PN>();
			
			this.alternativeNames.add(name);
		}
	}
    
	public List<PN> getAlternativeNames()
	{
		return this.alternativeNames;
	}
    
	public void addAlternativeAddress(AD address)
	{
		// Null addresses are ignored; the list is created lazily on the first non-null address.
		if (address != null)
		{
			if(this.alternativeAddresses == null)
				this.alternativeAddresses = new ArrayList<AD>();
			
			this.alternativeAddresses.add(address);
		}
	}
    
	public List<AD> getAlternativeAddresses()
	{
		return this.alternativeAddresses;
	}
    
	@Override
	public boolean valid() throws IllegalArgumentException
	{
		super.valid();
        
        // Only nullness is checked: an empty list or empty string still counts as a filter. The
        // author or performer person id, the query id and the status code do not.
        if (
                this.getAddressCity() == null &&
                this.getAddressCountry() == null &&
                this.getAddressPostalCode() == null &&
                this.getAddressState() == null &&
                this.getAddressStreet() == null &&
                this.getAdministrativeGender() == null &&
                this.getBirthPlace() == null &&
                this.getBirthTime() == null &&
                this.getId() == null &&
                this.getNameFamily() == null &&
                this.getNameGiven() == null &&
                this.getNamePrefix() == null &&
                this.getNameSuffix() == null &&
                this.getOtherIDsScopingOrganization() == null &&   
                this.getAlternativeNames() == null &&
                this.getAlternativeAddresses() == null
        )
        {
            throw new IllegalArgumentException("At least one patient parameter must be not null");
        }
		
		return true;
	}
}
