/*
 * Records each SOAP message that passes through a JAX-WS handler chain in up to three ways, each
 * one turned on by setting a field: a timestamped, pretty-printed dump to an output stream,
 * content entries and index IDs on an STL logger, and a callback supplied by the caller. Outbound
 * handling stores the message's action in the context, and inbound handling reads it back to label
 * the reply. Faults are only dumped to the stream. Any exception raised while logging is rethrown
 * unchecked.
 */
package com.lanbelor.hl7v3.ws.soap;

import com.lanbelor.hl7v3.datatype.transformer.IITransformer;
import com.lanbelor.hl7v3.extractor.SoapExtractor;
import com.lanbelor.hl7v3.messages.HL7V3Action;
import com.lanbelor.hl7v3.util.CommandUtils;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.soap.STLSoapMsgCreatorCallBack;
import com.lanbelor.translog.soap.contents.STLSoapTxtContent;

import jakarta.xml.soap.SOAPMessage;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.xml.namespace.QName;

import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public final class HL7V3SOAPLoggingHandler implements SOAPHandler<SOAPMessageContext> {

	private static final String OUTBOUND_ACTION_KEY = "OUTBOUND_ACTION_KEY";

	/**
	 * When null, handleMessage and handleFault write no text dump.
	 */
	private OutputStream os;

	private STL logger = null;
	
	private String loggingContext = null;
	
	/**
	 * Defaults to true; when false, message and patient IDs are not extracted even if a logger is
	 * set.
	 */
	private boolean indexIds = true;
	
	/**
	 * Optional hook that handleMessage calls last, with the message and its outbound flag.
	 */
	private BiConsumer<SOAPMessage, Boolean> loggingConsumer;
	
	public boolean isIndexIds() {
		return indexIds;
	}

	public void setIndexIds(boolean indexIds) {
		this.indexIds = indexIds;
	}
	
	public BiConsumer<SOAPMessage, Boolean> getLoggingConsumer() {
		return loggingConsumer;
	}

	public void setLoggingConsumer(BiConsumer<SOAPMessage, Boolean> loggingConsumer) {
		this.loggingConsumer = loggingConsumer;
	}

	public void setOutputStream(OutputStream os) {
		this.os = os;
	}

	public OutputStream getOutputStream() {
		return os;
	}
	
	public STL getLogger() {
		return logger;
	}

	public void setLogger(STL stl) {
		logger = stl;
	}
    
    public String getLoggingContext() {
		return loggingContext;
	}

	public void setLoggingContext(String loggingContext) {
		this.loggingContext = loggingContext;
	}	

	/* (non-Javadoc)
	 * @see jakarta.xml.ws.handler.soap.SOAPHandler#getHeaders()
	 */
	@Override
	public Set<QName> getHeaders() {
		// Null means this handler declares no header QNames that it processes.
		return null;
	}

	/* (non-Javadoc)
	 * @see jakarta.xml.ws.handler.Handler#handleMessage(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public boolean handleMessage(SOAPMessageContext context) {
		try {
			// Set by the JAX-WS runtime: true while sending and false while receiving.
			Boolean outboundProperty = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

			if (os != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(CommandUtils.currentTime() + (outboundProperty.booleanValue() ? " Outgoing Message:" : " Incoming Message:"));
				// The header text and the serialized document each get their own timestamp and are
				// joined with no separator.
				buffer.append(CommandUtils.currentTime() + serialize(context));

				os.write(buffer.toString().getBytes("UTF-8"));
			}
			
			SOAPMessage sm=context.getMessage();

			if (outboundProperty.booleanValue()) {
				if (this.logger != null) {
			        HL7V3Action action=HL7V3Action.forSoapMessage(context);
			              
					// Remember the action so the inbound message can be logged with the same description
					context.put(OUTBOUND_ACTION_KEY, action);
					// HANDLER scope keeps the stored action visible to handlers but not to the
					// application code using the context.
					context.setScope(OUTBOUND_ACTION_KEY, MessageContext.Scope.HANDLER);
					
					// A null context becomes empty, so with no context and an action described as
					// "Query" the key is " Query Outbound Message", and with context "PDQ" it is
					// "PDQ Query Outbound Message".
					String contentKey = (loggingContext!=null)?loggingContext:"";
					
					contentKey += " " +
					        ((action != null) ? action.description : "UNKNOWN ACTION") + " Outbound Message";
					
				    new STLSoapMsgCreatorCallBack(logger, true).beforeSaveChanges(sm);
					// The last argument is true here and false in the inbound branch, matching the
					// direction of the message.
					logger.addRequestContent(new STLSoapTxtContent(sm,contentKey,true));
					
				}
			} else {
				if (this.logger != null) {
					// Action stored while handling the outbound message
					HL7V3Action action = (HL7V3Action) context.get(OUTBOUND_ACTION_KEY);

					String contentKey = (loggingContext!=null)?loggingContext:"";
					
					// Falls back to "UNKNOWN ACTION" when the context holds no action stored by an
					// earlier outbound call.
					contentKey += " " + ((action != null) ? action.description : "UNKNOWN ACTION") + " Inbound Message";

					
					logger.addRequestContent(new STLSoapTxtContent(sm,contentKey,false));
				}
			}
			
			if(this.logger!=null && indexIds)
			{
				List<String> messageIds=SoapExtractor.extractMessageIds(sm.getSOAPBody());

				for(String id:messageIds)
				{
					logger.addIndexIDs(id);
				}
				
				List<II> patientIds=SoapExtractor.extractPatientGroupedIds(sm.getSOAPBody());
				
				if(patientIds!=null)
				{
					// Each extracted II is turned into a CX-format string, with null as the second
					// argument, before it is added as a patient ID.
					patientIds.stream().forEach(x->logger.addPatID(IITransformer.toCXFormat(x, null)));
				}
			}
			
			
			// In case a specific handling is required.
			if(loggingConsumer!=null)
			{
				// Called whether or not a stream or a logger is set.
				loggingConsumer.accept(sm, outboundProperty);
			}
			
			return true;
		} catch (Exception e) {
			// Wraps every failure, checked or not, so the error propagates out of the handler
			// instead of a result being returned.
			throw new RuntimeException("An Error occured when Logging the SOAP Messages.", e);
		}
	}

	/* (non-Javadoc)
	 * @see jakarta.xml.ws.handler.Handler#handleFault(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public boolean handleFault(SOAPMessageContext smc) {
		// Faults are only written to the stream; the logger, ID indexing and loggingConsumer are
		// not used here.
		try {
			if (os != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(CommandUtils.currentTime() + " Fault Handling:");
				buffer.append(CommandUtils.currentTime() + serialize(smc));
				os.write(buffer.toString().getBytes("UTF-8"));
			}
	
			return true;
		} catch (Exception e) {
			throw new RuntimeException("An Error occured when Logging the Fault.", e);
		}
	}

	/* (non-Javadoc)
	 * @see jakarta.xml.ws.handler.Handler#close(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public void close(MessageContext messageContext) {
	}
	
	/**
	 * Returns null for a null context; otherwise it serializes the whole DOM document that owns
	 * the SOAP body, so the envelope and headers are included.
	 */
	private String serialize(SOAPMessageContext smc) throws Exception {
		String ret = null;
		if (smc != null) {

			// Configure the LSSerializer for pretty printed UTF-8 output

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DOMImplementationRegistry reg=DOMImplementationRegistry.newInstance();
			DOMImplementationLS impl = (DOMImplementationLS) reg.getDOMImplementation("LS");
			LSSerializer lsSerializer = impl.createLSSerializer();
			LSOutput output = impl.createLSOutput();
			output.setByteStream(baos);
			output.setEncoding("UTF-8");
			lsSerializer.getDomConfig().setParameter("format-pretty-print", Boolean.TRUE);

			// write the document into the byte buffer
			lsSerializer.write(smc.getMessage().getSOAPBody().getOwnerDocument(),output);
			// Decoded as UTF-8 to match the encoding set on the output.
			ret = new String(baos.toByteArray(), StandardCharsets.UTF_8);
		}
		return ret;
	}
}
