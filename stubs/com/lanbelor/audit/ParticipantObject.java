/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the query participant object of a query audit.
 */
package com.lanbelor.audit;

/**
 * The query of an audited query: its text, and a detail (type and value) naming the message that
 * carried it. Null values are left out of the audit.
 */
public class ParticipantObject
{
	private final String id;
	private final String name;
	private final String sensitivity;
	private final String detailType;
	private final byte[] detailValue;
	private final String dataLifeCycle;
	private final byte[] query;

	public ParticipantObject(String id, String name, String sensitivity, String detailType, byte[] detailValue, String dataLifeCycle, byte[] query)
	{
		this.id = id;
		this.name = name;
		this.sensitivity = sensitivity;
		this.detailType = detailType;
		this.detailValue = detailValue;
		this.dataLifeCycle = dataLifeCycle;
		this.query = query;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getSensitivity()
	{
		return sensitivity;
	}

	/** The detail type, such as "MSH-10" (HL7 v2 control id) or "II" (HL7 v3 message id). */
	public String getDetailType()
	{
		return detailType;
	}

	public byte[] getDetailValue()
	{
		return detailValue;
	}

	public String getDataLifeCycle()
	{
		return dataLifeCycle;
	}

	/** The query itself, as the transaction sent it. */
	public byte[] getQuery()
	{
		return query;
	}
}
