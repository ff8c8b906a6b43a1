/*
 * Base for JAX-WS HL7 v3 clients. It holds the sender, receiver, author and data-enterer
 * identifiers used to address messages, the last raw request and reply, a consolidated text log,
 * and the options that decide how a service port is obtained. Subclasses supply the service and
 * the port class. executeRemoteCall gets a port through getPort, which installs the handler chain,
 * applies the caller's operation to it, then stores the call's message info and returns a pooled
 * port. handleException and setResponseAcknowledgement copy errors and acknowledgement codes into
 * a V3Response, and valid checks that the sender and receiver devices are set.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.clients.response.V3Response;
import com.lanbelor.hl7v3.util.MyStringBuffer;
import com.lanbelor.hl7v3.ws.common.AcknowledgementType;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Acknowledgement;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.soap.HL7V3SOAPLoggingHandler;
import com.lanbelor.hl7v3.ws.soap.XMLValidationHandler;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;
import com.lanbelor.ws.soap.JAXWSClient;
import com.lanbelor.ws.soap.MessageInfo;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Service;
import jakarta.xml.ws.handler.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * T is the JAX-WS service that subclasses supply; K is the port interface whose operations
 * executeRemoteCall invokes.
 */
public abstract class V3Client<T extends Service, K extends V3WSPortType> extends JAXWSClient
{
	/**
	 * Consolidated log of this client
	 */
	protected MyStringBuffer log = null;
	
	/**
	 * Addressing identifiers start as null and are read by subclasses when they build messages.
	 */
	private II receiverDevice=null;
	private II receiverOrganization=null;
	
	private II senderDevice =null;
	private II senderOrganization =null;
	
	private II dataEntererId=null;
	
	private II authorOrPerformerPersonId=null;
	private II authorOrPerformerDeviceId=null;
	
	private Message rawOutgoingMessage=null;
	private Message rawIncomingMessage=null;
	
	/**
	 * One handler per client, reused in every handler chain this client installs; it is final, so
	 * the instance returned by getSoapLoggingHandler is the one actually in the chain.
	 */
	private final HL7V3SOAPLoggingHandler soapLoggingHandler=new HL7V3SOAPLoggingHandler();
	
	private boolean auditEnabled=false;
	
	/**
	 * The audit client configuration
	 */
	private AuditClientConfiguration auditConfiguration=null;
	
	/**
	 * Enables XML Schema Validation of outgoing messages
	 */
	private boolean validateOutgoingMessages = false;
	
	/**
	 * If set to true together with addressing, ports are taken from a pool
	 */
	private boolean usePooledPort = false;
	
	/**
	 * If set to true, ports are created with addressing enabled
	 */
	private boolean useAddressing=true;
	
	
	
	
	/**
	 * Message info of the last remote call
	 */
	private MessageInfo messageInfo=null;
	
	/**
	 * Cached port for the non-pooled case; in the pooled case each call overwrites it with the
	 * port just borrowed.
	 */
	private K port=null;

	public V3Client() 
	{
		super();
		log=new MyStringBuffer();
	}
	
	/**
	 * With addressing and pooling both on, a port is borrowed from the pool on every call;
	 * otherwise one port is created on first use and reused afterwards. Either way, connection
	 * properties and handlers are applied again on each call, so a validation setting changed
	 * since the last call takes effect. It is synchronized because it writes the shared port
	 * field.
	 */
	private synchronized K getPort() throws Exception
	{
		if (this.useAddressing && this.usePooledPort)
			port=WSPortCreator.createPooledPort(getPortClass());
		else
		{
			if (this.port==null)
				port=WSPortCreator.createPort(getPortClass(), getDefaultService(), this.useAddressing);
		}
		setConnectionProperties((BindingProvider) port);
		return port;
	}
	
	/**
	 * Only a pooled port is handed back to the pool; a cached port is left as it is so that later
	 * calls can reuse it.
	 */
	private void closePort(K port) throws Exception
	{
		if (this.useAddressing && this.usePooledPort)
			WSPortCreator.returnPooledPort(getPortClass(), port);
	}
	
	

	/**
	 * Sets the connection properties and the handler chain of this client
	 * @param bp
	 * @throws SOAPException
	 */
	@Override
	protected void setConnectionProperties(BindingProvider bp) throws SOAPException 
	{
		// Base connection settings are applied first, and then the handler chain is rebuilt.
		super.setConnectionProperties(bp);
		if (bp!=null)
		{
			// Example: an existing chain of validation, custom and logging handlers, with
			// validation now off, becomes custom followed by this client's logging handler.
			List<Handler> handlers = new ArrayList<Handler>();

			// the validation handler goes first, ahead of the existing handlers
			if (this.validateOutgoingMessages)
				handlers.add(new XMLValidationHandler());
			
			// a reused port still holds the validation and logging handlers of earlier calls:
			// those are left out here, so that each is added once below
			if (bp.getBinding().getHandlerChain()!=null)
				for (Handler handler : bp.getBinding().getHandlerChain())
					if (!(handler instanceof XMLValidationHandler) && !(handler instanceof HL7V3SOAPLoggingHandler))
						handlers.add(handler);
			
			// the logging handler goes last
			handlers.add(this.soapLoggingHandler);

			//set the resulting handler chain
			bp.getBinding().setHandlerChain(handlers);			
		}
	}
	
	/**
	 * Service from which the non-pooled port is created.
	 */
	public abstract T getDefaultService();
	/**
	 * Port interface passed to WSPortCreator, both for creating a port and for borrowing and
	 * returning pooled ones.
	 */
	public abstract Class<K> getPortClass();

	public final II getReceiverDevice() {
		return receiverDevice;
	}

	public final void setReceiverDevice(II receiverDevice) {
		this.receiverDevice = receiverDevice;
	}

	public final II getReceiverOrganization() {
		return receiverOrganization;
	}

	public final void setReceiverOrganization(II receiverOrganization) {
		this.receiverOrganization = receiverOrganization;
	}

	public final II getSenderDevice() {
		return senderDevice;
	}

	public final void setSenderDevice(II senderDevice) {
		this.senderDevice = senderDevice;
	}

	public final II getSenderOrganization() {
		return senderOrganization;
	}

	public final void setSenderOrganization(II senderOrganization) {
		this.senderOrganization = senderOrganization;
	}

	public final II getAuthorOrPerformerPersonId() {
		return authorOrPerformerPersonId;
	}

	public final void setAuthorOrPerformerPersonId(II authorOrPerformerPersonId) {
		this.authorOrPerformerPersonId = authorOrPerformerPersonId;
	}

	public final II getAuthorOrPerformerDeviceId() {
		return authorOrPerformerDeviceId;
	}

	public final void setAuthorOrPerformerDeviceId(II authorOrPerformerDeviceId) {
		this.authorOrPerformerDeviceId = authorOrPerformerDeviceId;
	}
	
	

	public II getDataEntererId() {
		return dataEntererId;
	}

	public void setDataEntererId(II dataEntererId) {
		this.dataEntererId = dataEntererId;
	}

	/**
	 * Instance of a {@link HL7V3SOAPLoggingHandler}
	 * @return
	 */
	public HL7V3SOAPLoggingHandler getSoapLoggingHandler() 
	{
		return this.soapLoggingHandler;
	}

	
	
	public final AuditClientConfiguration getAuditConfiguration() {
		return auditConfiguration;
	}

	public final void setAuditConfiguration(
			AuditClientConfiguration auditConfiguration) {
		this.auditConfiguration = auditConfiguration;
	}

	public final boolean isAuditEnabled() {
		return auditEnabled;
	}

	public final void setAuditEnabled(boolean auditEnabled) {
		this.auditEnabled = auditEnabled;
	}

	public Message getRawOutgoingMessage() {
		return this.rawOutgoingMessage;
	}

	public void setRawOutgoingMessage(Message rawOutgoingMessage) {
		this.rawOutgoingMessage = rawOutgoingMessage;
	}

	public Message getRawIncomingMessage() {
		return this.rawIncomingMessage;
	}

	public void setRawIncomingMessage(Message rawIncomingMessage) {
		this.rawIncomingMessage = rawIncomingMessage;
	}
	
	public boolean isValidateOutgoingMessages() {
		return validateOutgoingMessages;
	}

	public void setValidateOutgoingMessages(boolean validateOutgoingMessages) {
		this.validateOutgoingMessages = validateOutgoingMessages;
	}

	public boolean isUsePooledPort() {
		return usePooledPort;
	}

	public void setUsePooledPort(boolean usePooledPort) {
		this.usePooledPort = usePooledPort;
	}

	
	public boolean isUseAddressing() {
		return useAddressing;
	}

	public void setUseAddressing(boolean useAddressing) {
		this.useAddressing = useAddressing;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	/**
	 * Copies the acknowledgement's type code and wraps each of its details into the response. A
	 * null ack or response leaves the response unchanged, and a null detail list sets only the
	 * type code.
	 */
	protected void setResponseAcknowledgement(Acknowledgement ack, V3Response response) {
		if (ack == null || response == null)
			return;
		response.setAcknowledgmentTypeCode(ack.getTypeCode());
		if (ack.getAcknowledgementDetail() != null)
			ack.getAcknowledgementDetail().forEach(x -> {
				response.addAcknowledgementDetail(new com.lanbelor.hl7v3.clients.response.AcknowledgementDetail(x));
			});
	}
	
	/**
	 * Only the sender and receiver devices are checked; organizations, author and data-enterer ids
	 * may stay null. The method returns true or throws, and never returns false.
	 */
	protected boolean valid()
			throws IllegalArgumentException {
		testValid(getReceiverDevice(), "receiverDevice");
		testValid(getSenderDevice(), "senderDevice");
		return true;
	}

	/**
	 * Example: testValid(null, "senderDevice") throws an IllegalArgumentException with the message
	 * "Missing Parameter:senderDevice".
	 */
	protected final boolean testValid(Object x, String parameter)
			throws IllegalArgumentException {
		if (x != null)
			return true;
		throw new IllegalArgumentException("Missing Parameter:" + parameter);
	}

	/**
	 * Returns the last consolidated log
	 * @return
	 */
	public final String getLog()
	{
		// Returns the whole accumulated log, including any stack traces added by handleException.
		if (log!=null)
			return log.toString();
		else
			return null;
	}
	
	/**
	 * Gets a port, applies the operation to it with the outgoing message and returns the reply.
	 * The finally block also runs when the operation throws, so the message info of a failed call
	 * is still recorded and a pooled port is given back; the exception then propagates unchanged.
	 */
	protected <A extends Message, B extends Message> B executeRemoteCall(BiFunction<K, A, B> function, A outgoing) throws Exception
	{
		B ret=null;
		// getPort is outside the try block: if it fails, the message info is not updated and no
		// port is returned to the pool.
		K port=getPort();
		try
		{
			ret = function.apply(port, outgoing);
		}
		finally
		{
			// keep the message info and release the port
			this.messageInfo=getMessageInfo((BindingProvider) port);
			closePort(port);
		}
		return ret;
	}
	
	
	/**
	 * Processes the thrown exception
	 * <ol>
	 * <li>attaches the exception and its acknowledgement detail to the response</li>
	 * <li>appends the stack trace to the log</li>
	 * </ol>
	 * @param e
	 * @param response
	 */
	protected final void handleException(Throwable e,
			V3Response response, AcknowledgementType errorType)
	{
		// With a null exception or response, neither the log nor the response is touched.
		if (e == null || response == null)
			return;
		response.setThrowable(e);
		// errorType is used as given, so the caller chooses which acknowledgement code marks the
		// failure.
		response.setAcknowledgmentTypeCode(errorType);
		response.addAcknowledgementDetail(new com.lanbelor.hl7v3.clients.response.AcknowledgementDetail(e));

		// print stack to baos
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
		{
			e.printStackTrace(new PrintStream(baos));
			// The stack trace is appended to the consolidated log, and then the whole log, not
			// only this trace, is copied into the response.
			log.append(new String(baos.toByteArray()));
		} catch (IOException e1)
		{
			// do nothing if this happend
		}
		// add it now
		response.setLog(log.toString());
	}
		

}
