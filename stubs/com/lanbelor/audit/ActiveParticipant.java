/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * an active participant (user or system) of an audited event.
 */
package com.lanbelor.audit;

/**
 * A user or system taking part in an audited event. Null values are left out of the audit.
 */
public class ActiveParticipant
{
	private final String userID;
	private final String userName;
	private final String hostName;
	private final String ipAddress;
	private final String networkAccessPointTypeCode;

	/**
	 * @param networkAccessPointTypeCode "1" names the participant by its host name, "2" by its IP
	 * address
	 */
	public ActiveParticipant(String userID, String userName, String hostName, String ipAddress, String networkAccessPointTypeCode)
	{
		this.userID = userID;
		this.userName = userName;
		this.hostName = hostName;
		this.ipAddress = ipAddress;
		this.networkAccessPointTypeCode = networkAccessPointTypeCode;
	}

	/**
	 * A participant without network access point, such as a person.
	 */
	public ActiveParticipant(String userID, String userName)
	{
		this(userID, userName, null, null, null);
	}

	public String getUserID()
	{
		return userID;
	}

	public String getUserName()
	{
		return userName;
	}

	/** The network access point type code, null when there is no access point. */
	public String getNetworkAccessPointTypeCode()
	{
		return getNetworkAccessPointID() == null ? null : networkAccessPointTypeCode;
	}

	/** The host name for type code "1", otherwise the IP address. */
	public String getNetworkAccessPointID()
	{
		return "1".equals(networkAccessPointTypeCode) ? hostName : ipAddress;
	}
}
