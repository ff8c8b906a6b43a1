package com.lanbelor.releaseinfo.hl7v3consumer;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the fields of a release-info class, as text on standard output or in a window.
 */
public class JReleaseInfoViewer
{
	private final Map<String, Object> fields = new LinkedHashMap<>();

	/**
	 * Reads the fields of a new instance of the given release-info class.
	 */
	public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws Exception
	{
		ReleaseInfo info = infoClass.getDeclaredConstructor().newInstance();
		fields.put("Project", info.getProject());
		fields.put("Version", info.getVersion());
		fields.put("Build Number", info.getBuildNumber());
		fields.put("Build Date", info.getBuildDate());
		fields.put("Build Time Stamp", info.getBuildTimeStamp());
		fields.put("Build Host", info.getBuildHost());
		fields.put("Company", info.getCompany());
		fields.put("Copyright", info.getCopyright());
		fields.put("Mail", info.getMail());
		fields.put("Home", info.getHome());
	}

	/**
	 * Prints each field with its name to standard output, one per line.
	 */
	public void showText()
	{
		fields.forEach((name, value) -> System.out.println(name + ": " + value));
	}

	/**
	 * Opens a window listing the fields; closing it ends the program.
	 */
	public void showInfo()
	{
		SwingUtilities.invokeLater(() ->
		{
			JPanel panel = new JPanel(new GridLayout(0, 2, 12, 4));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			fields.forEach((name, value) ->
			{
				panel.add(new JLabel(name + ":"));
				panel.add(new JLabel(String.valueOf(value)));
			});
			JFrame frame = new JFrame(fields.get("Project") + " " + fields.get("Version"));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
