package com.lanbelor.hl7v3.messages.creators;

/**
 * Creates the cross gateway patient discovery (PRPA_IN201305UV02) that an initiating gateway sends
 * to a responding gateway: the find candidates query of {@link FindCandidatesCreator}, whose name
 * parts match exactly. The home community ID of the initiating gateway goes as the ID of the
 * sender's organization.
 */
public class CrossGatewayPatientDiscoveryCreator extends FindCandidatesCreator
{
	public void addLivingSubjectNameFamily(String family)
	{
		addLivingSubjectNameFamily(family, true);
	}

	public void addLivingSubjectNameGiven(String given)
	{
		addLivingSubjectNameGiven(given, true);
	}

	public void addLivingSubjectNameSuffix(String suffix)
	{
		addLivingSubjectNameSuffix(suffix, true);
	}

	public void addLivingSubjectNamePrefix(String prefix)
	{
		addLivingSubjectNamePrefix(prefix, true);
	}
}
