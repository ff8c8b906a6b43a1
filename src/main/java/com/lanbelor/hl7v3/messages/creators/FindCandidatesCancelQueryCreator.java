package com.lanbelor.hl7v3.messages.creators;

/**
 * Creates the cancel of a find candidates query (QUQI_IN000003UV01): a query continuation with
 * status aborted, after which the supplier forgets the query with the query id.
 */
public class FindCandidatesCancelQueryCreator extends FindCandidatesContinueQueryCreator
{
	public FindCandidatesCancelQueryCreator()
	{
		super("aborted");
	}
}
