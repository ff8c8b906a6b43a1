package com.lanbelor.hl7v3.clients;

/**
 * The audit settings of a client: how its audits name their source, whether IDs are written in
 * HL7 v2 form, and the audit record repository they go to. A client sends audits when this is
 * set, its repository configuration is set and auditing is enabled
 * ({@link V3Client#setAuditEnabled(boolean)}).
 */
public class AuditClientConfiguration
{
	/**
	 * The audit source ID of the audits; null gives "Generic Source"
	 */
	private String auditSourceIdentifier;

	/**
	 * True to write user and message IDs in HL7 v2 form and to send the HL7 v2 audits of the
	 * transactions
	 */
	private boolean useV2format = false;

	/**
	 * The audit record repository
	 */
	private AuditRepositoryConfiguration auditRepositoryConfiguration;

	public String getAuditSourceIdentifier()
	{
		return auditSourceIdentifier;
	}

	public void setAuditSourceIdentifier(String auditSourceIdentifier)
	{
		this.auditSourceIdentifier = auditSourceIdentifier;
	}

	public boolean isUseV2format()
	{
		return useV2format;
	}

	public void setUseV2format(boolean useV2format)
	{
		this.useV2format = useV2format;
	}

	public AuditRepositoryConfiguration getAuditRepositoryConfiguration()
	{
		return auditRepositoryConfiguration;
	}

	public void setAuditRepositoryConfiguration(AuditRepositoryConfiguration auditRepositoryConfiguration)
	{
		this.auditRepositoryConfiguration = auditRepositoryConfiguration;
	}
}
