/*
 * Stand-in for the maker's release-info library (com.lanbelor.releaseinfo.ReleaseInfo), which no
 * registry serves: the release information a program supplies by overriding these getters.
 */
package com.lanbelor.releaseinfo;

import java.util.Date;

/**
 * Release information of a program, read by the release-info viewer.
 */
public abstract class ReleaseInfo
{
	/** Project Name */
	public abstract String getProject();

	/** Version status information */
	public abstract String getVersion();

	/** Build Number */
	public abstract String getBuildNumber();

	/** Build Date */
	public abstract Date getBuildDate();

	/** ISO 8601 Build Time Stamp */
	public abstract String getBuildTimeStamp();

	/** Build Host */
	public abstract String getBuildHost();

	/** Company */
	public abstract String getCompany();

	/** Copyright holder */
	public abstract String getCopyright();

	/** Company eMail address */
	public abstract String getMail();

	/** URL for the Projects' home page */
	public abstract String getHome();
}
