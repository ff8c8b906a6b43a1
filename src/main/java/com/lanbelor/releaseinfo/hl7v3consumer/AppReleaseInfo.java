package com.lanbelor.releaseinfo.hl7v3consumer;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Release information to be shown in about or info dialogs.
 */
public class AppReleaseInfo extends ReleaseInfo
{
	@Override
	public Date getBuildDate()
	{
		return buildDate;
	}
	
	/**
	 * Project Name
	 */
	@Override
	public String getProject()
	{
		return project;
	}
	
	/**
	 * ISO 8601 Build Time Stamp
	 * 
	 */
	@Override
	public String getBuildTimeStamp()
	{
		return buildTimeStamp;
	}
	
	/**
	 * Copyright holder
	 * 
	 */
	@Override
	public String getCopyright()
	{
		return copyright;
	}
	
	/**
	 * Company eMail address
	 * 
	 */
	@Override
	public String getMail()
	{
		return mail;
	}
	
	/**
	 * Version status information
	 */
	@Override
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * Company
	 * 
	 */
	@Override
	public String getCompany()
	{
		return company;
	}
	
	/**
	 * Build Host
	 * 
	 */
	@Override
	public String getBuildHost()
	{
		return buildHost;
	}
	
	/**
	 * Build Number
	 * 
	 */
	@Override
	public String getBuildNumber()
	{
		return buildNumber;
	}
	
	/**
	 * URL for the Projects' home page
	 * 
	 */
	@Override
	public String getHome()
	{
		return home;
	}
	
	/**
	 * These static values are shared by every instance. getBuildDate returns this same mutable
	 * Date, not a copy.
	 */
	private static Date buildDate = new Date(1742212869286L);
	private static String project = "HL7V3Consumer";
	private static String buildTimeStamp = "2025-03-17T11:51:09Z";
	private static String copyright = "Vendor GmbH.";
	private static String mail = "office@vendor.example";
	private static String version = "TRUNK-SNAPSHOT";
	private static String company = "Vendor GmbH.";
	private static String buildHost = "build-host.example 203.0.113.17";
	private static String buildNumber = "3128";
	private static String home = "http://www.vendor.example";

	
	/**
	 * Only the first argument is read. Exactly "-t" calls showText, and anything else calls
	 * showInfo. The length check keeps args[0] from being read when no argument is given.
	 */
	public static void main(String[] args) throws Exception
	{
		/* show text if -t parameter else show gui*/
		if ((args.length==0) || (!args[0].equals("-t")))
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
		else
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}
	}
} // AppReleaseInfo
