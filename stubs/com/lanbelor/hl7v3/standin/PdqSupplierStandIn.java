/*
 * Stand-in for a remote PDQ supplier (IHE ITI-47, patient demographics query HL7 v3): a SOAP 1.2
 * endpoint with WS-Addressing on 127.0.0.1, port from the system property standin.pdqsupplier.port
 * (default 18083), path /PDQSupplier. It answers a query with the patients of the shared
 * PatientRegistry that match its parameters (NF when none, AE when it cannot evaluate the query), at
 * most the initial quantity at a time; a continuation gives the next ones, a cancel forgets the query.
 */
package com.lanbelor.hl7v3.standin;

import com.lanbelor.hl7v3.extractor.MessageExtractor;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201306UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.PRPAMT201310UV02Patient;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;
import com.lanbelor.hl7v3.ws.common.QUQIMT000001UV01QueryContinuation;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierPortType;

import jakarta.jws.WebService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@WebService(endpointInterface = "com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierPortType", targetNamespace = "urn:ihe:iti:pdqv3:2007",
		serviceName = "PDQSupplier_Service", portName = "PDQSupplier_Port_Soap12", wsdlLocation = "wsdl/PDQSupplier.wsdl")
public class PdqSupplierStandIn extends StandIn implements PDQSupplierPortType
{
	public static final String PORT_PROPERTY = "standin.pdqsupplier.port";
	public static final int DEFAULT_PORT = 18083;
	public static final String PATH = "/PDQSupplier";

	/** The queries with patients found, by query id, until cancelled */
	private final Map<String, Query> queries = new ConcurrentHashMap<String, Query>();

	public PdqSupplierStandIn()
	{
		super(PORT_PROPERTY, DEFAULT_PORT, PATH);
	}

	@Override
	public PRPAIN201306UV02 pdqSupplierPRPAIN201305UV02(PRPAIN201305UV02 body)
	{
		PRPAMT201306UV02QueryByParameter parameters = PatientQuery.queryOf(body);
		List<PRPAMT201310UV02Patient> found;
		try
		{
			found = PatientQuery.find(parameters);
		}
		catch (IllegalArgumentException e)
		{
			return FindCandidatesResponseCreator.refusal(body, parameters, e);
		}
		// the supplier, as addressed by the consumer, is custodian of the registrations it reports
		Query query = new Query(parameters, found, MessageExtractor.extractReceiverID(body));
		if (!found.isEmpty())
			queries.put(key(parameters.getQueryId()), query);
		return query.next(body, parameters.getInitialQuantity());
	}

	@Override
	public PRPAIN201306UV02 pdqSupplierQUQIIN000003UV01Continue(QUQIIN000003UV01Type body)
	{
		QUQIMT000001UV01QueryContinuation continuation = body.getControlActProcess() == null ? null : body.getControlActProcess().getQueryContinuation();
		Query query = continuation == null ? null : queries.get(key(continuation.getQueryId()));
		if (query == null)
			return FindCandidatesResponseCreator.refusal(body, null, "Unknown query");
		return query.next(body, continuation.getContinuationQuantity());
	}

	@Override
	public MCCIIN000002UV01 pdqSupplierQUQIIN000003UV01Cancel(QUQIIN000003UV01Type body)
	{
		QUQIMT000001UV01QueryContinuation continuation = body.getControlActProcess() == null ? null : body.getControlActProcess().getQueryContinuation();
		Query query = continuation == null ? null : queries.remove(key(continuation.getQueryId()));
		return query != null ? new AcceptAcknowledgementCreator(body, "AA", null).getMessage()
				: new AcceptAcknowledgementCreator(body, "AE", "Unknown query").getMessage();
	}

	private static String key(II queryId)
	{
		return queryId == null ? "" : queryId.getRoot() + "^" + queryId.getExtension();
	}

	/** A query with the patients found and the number delivered so far */
	private static class Query
	{
		private final PRPAMT201306UV02QueryByParameter parameters;
		private final List<PRPAMT201310UV02Patient> found;
		private final II custodian;
		private int delivered;

		Query(PRPAMT201306UV02QueryByParameter parameters, List<PRPAMT201310UV02Patient> found, II custodian)
		{
			this.parameters = parameters;
			this.found = found;
			this.custodian = custodian;
		}

		/** The response with the next patients, at most quantity (all that remain when null) */
		synchronized PRPAIN201306UV02 next(Message received, INT quantity)
		{
			int remaining = found.size() - delivered;
			int count = quantity == null || quantity.getValue() == null ? remaining : Math.max(0, Math.min(quantity.getValue().intValue(), remaining));
			FindCandidatesResponseCreator creator = new FindCandidatesResponseCreator(received, parameters, "AA", null);
			found.subList(delivered, delivered + count).forEach(x -> creator.addPatient(x, custodian));
			delivered += count;
			creator.setQueryAck(found.isEmpty() ? "NF" : "OK", found.size(), count, found.size() - delivered);
			return creator.getMessage();
		}
	}
}
