/*
 * Runs AppReleaseInfo.main with "-t" while System.out goes into a buffer, then checks that each
 * expected "Label: value" line of the release info appears in the captured text.
 */
package com.lanbelor.releaseinfo.hl7v3consumer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.jupiter.api.Test;

class AppReleaseInfoTest
{
	@Test
	void textOptionPrintsEveryField() throws Exception
	{
		// The real stream is kept so the finally block can restore it even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			AppReleaseInfo.main(new String[] { "-t" });
		}
		finally
		{
			System.setOut(out);
		}
		String text = buffer.toString();
		// The build date is expected as Date.toString of a fixed instant; both sides use this
		// JVM's default time zone, so the text matches.
		for (String line : new String[] { "Project: HL7V3Consumer", "Version: TRUNK-SNAPSHOT", "Build Number: 3128",
			"Build Date: " + new Date(1742212869286L), "Build Time Stamp: 2025-03-17T11:51:09Z",
			"Build Host: build-host.example 203.0.113.17", "Company: Vendor GmbH.", "Copyright: Vendor GmbH.",
			"Mail: office@vendor.example", "Home: http://www.vendor.example" })
		{
			// The supplier builds the failure text only on failure and shows the whole output.
			assertTrue(text.contains(line), () -> "missing '" + line + "' in:\n" + text);
		}
	}
}
