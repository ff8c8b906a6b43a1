package com.lanbelor.hl7v3.messages.creators;

import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02DataSource;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02ParameterList;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02PatientIdentifier;
import com.lanbelor.hl7v3.ws.common.PRPAMT201307UV02QueryByParameter;
import com.lanbelor.hl7v3.ws.common.ST;

import java.util.UUID;

/**
 * Creates the PIX query (PRPA_IN201309UV02, trigger PRPA_TE201309UV02): the ids of a patient in
 * other domains, asked by one of its ids and optionally restricted to some data sources (assigning
 * authorities).
 */
public class GetIdentifiersCreator extends MessageCreator<PRPAIN201309UV02>
{
	private final PRPAMT201307UV02ParameterList parameterList;

	/**
	 * A query with a new query id, status new and immediate response priority, and an empty
	 * parameter list.
	 */
	public GetIdentifiersCreator()
	{
		super(new PRPAIN201309UV02(), "PRPA_IN201309UV02", "PRPA_TE201309UV02");
		PRPAMT201307UV02QueryByParameter query = child(getControlActProcess(), "queryByParameter");
		query.setQueryId(ii(UUID.randomUUID().toString(), null));
		code(query, "statusCode", "new", null);
		code(query, "responsePriorityCode", "I", null);
		parameterList = child(query, "parameterList");
	}

	/**
	 * Adds the patient id asked for.
	 */
	public void addPatientIdentifierToParameterList(II id)
	{
		PRPAMT201307UV02PatientIdentifier parameter = new PRPAMT201307UV02PatientIdentifier();
		parameter.getValue().add(id);
		parameter.setSemanticsText(text("Patient.id"));
		parameterList.getPatientIdentifier().add(parameter);
	}

	/**
	 * Adds a data source (the id of an assigning authority) whose ids are asked for.
	 */
	public void addDataSourceToParameterList(II id)
	{
		PRPAMT201307UV02DataSource parameter = new PRPAMT201307UV02DataSource();
		parameter.getValue().add(id);
		parameter.setSemanticsText(text("DataSource.id"));
		parameterList.getDataSource().add(parameter);
	}

	private static ST text(String value)
	{
		ST text = new ST();
		text.setValue(value);
		return text;
	}
}
