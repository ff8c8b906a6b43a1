package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.INT;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;

import java.math.BigInteger;

/**
 * Creates the continuation of a find candidates query (QUQI_IN000003UV01, trigger
 * QUQI_TE000003UV01): a query continuation with status waitContinuedQueryResponse that asks the
 * supplier for the next patients of the query with the query id.
 */
public class FindCandidatesContinueQueryCreator extends MessageCreator<QUQIIN000003UV01Type>
{
	/** The query continuation of the control act process */
	protected final Object continuation;

	public FindCandidatesContinueQueryCreator()
	{
		this("waitContinuedQueryResponse");
	}

	/**
	 * @param statusCode the status of the query continuation
	 */
	protected FindCandidatesContinueQueryCreator(String statusCode)
	{
		super(new QUQIIN000003UV01Type(), "QUQI_IN000003UV01", "QUQI_TE000003UV01");
		continuation = child(getControlActProcess(), "queryContinuation");
		code(continuation, "statusCode", statusCode, null);
	}

	/**
	 * The id of the query, as sent with it and returned by the supplier.
	 */
	public void setQueryId(II queryId)
	{
		set(continuation, "queryId", queryId);
	}

	/**
	 * The number of further patients to return.
	 */
	public void setContinuationQuantity(int quantity)
	{
		INT value = new INT();
		value.setValue(BigInteger.valueOf(quantity));
		set(continuation, "continuationQuantity", value);
	}
}
