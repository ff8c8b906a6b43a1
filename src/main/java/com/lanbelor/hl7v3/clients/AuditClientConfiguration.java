package com.lanbelor.hl7v3.clients;

/**
 * The audit settings of a client. Its members come with the ATNA auditing (issue 4); V3Client only
 * holds an instance.
 */
public class AuditClientConfiguration
{
}
