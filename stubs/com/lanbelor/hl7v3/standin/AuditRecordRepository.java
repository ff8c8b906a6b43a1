/*
 * Stand-in for a remote audit record repository (IHE ATNA): receives syslog messages (RFC 5424)
 * over UDP (RFC 5426) on 127.0.0.1, keeps the audit message (XML) of each and prints it.
 */
package com.lanbelor.hl7v3.standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * An audit record repository listening on 127.0.0.1, on the UDP port of the system property
 * {@value #PORT_PROPERTY} (default {@value #DEFAULT_PORT}; 0 takes a free port). Run
 * {@link #main(String[])} to keep one running, or create one in a test and read what it kept.
 */
public class AuditRecordRepository implements Closeable
{
	public static final String PORT_PROPERTY = "audit.repository.port";
	public static final int DEFAULT_PORT = 5140;

	/**
	 * PRI, version 1, timestamp, host, app name, process id, message id, structured data (NILVALUE
	 * or elements) and the message
	 */
	private static final Pattern SYSLOG = Pattern.compile(
			"<(\\d{1,3})>1 (\\S+) (\\S+) (\\S+) (\\S+) (\\S+) (-|(?:\\[(?:[^\\]\"\\\\]|\\\\.|\"(?:[^\"\\\\]|\\\\.)*\")*\\])+)(?: (.*))?",
			Pattern.DOTALL);
	private static final String BOM = "\uFEFF";

	private final DatagramSocket socket;
	private final List<String> messages = new ArrayList<String>();

	/**
	 * Binds the port and starts receiving in a daemon thread.
	 */
	public AuditRecordRepository() throws IOException
	{
		int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, Integer.toString(DEFAULT_PORT)));
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread receiver = new Thread(this::receive, "audit-record-repository");
		receiver.setDaemon(true);
		receiver.start();
		System.out.println("Audit record repository listening on UDP 127.0.0.1:" + getPort());
	}

	public int getPort()
	{
		return socket.getLocalPort();
	}

	/**
	 * The audit messages received so far, oldest first.
	 */
	public synchronized List<String> getMessages()
	{
		return new ArrayList<String>(messages);
	}

	/**
	 * Waits up to timeoutMillis until at least count audit messages have come, then gives all
	 * received so far.
	 */
	public synchronized List<String> awaitMessages(int count, long timeoutMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (messages.size() < count && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
		return getMessages();
	}

	private void receive()
	{
		byte[] buffer = new byte[65535];
		while (!socket.isClosed())
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				socket.receive(packet);
			}
			catch (IOException e)
			{
				return;
			}
			String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			Matcher syslog = SYSLOG.matcher(text);
			if (!syslog.matches() || syslog.group(8) == null)
			{
				System.out.println("Refused from " + packet.getSocketAddress() + ", not an RFC 5424 message with content: " + text);
				continue;
			}
			String message = syslog.group(8).startsWith(BOM) ? syslog.group(8).substring(1) : syslog.group(8);
			if (!isAuditMessage(message))
			{
				System.out.println("Refused from " + packet.getSocketAddress() + ", not an audit message: " + message);
				continue;
			}
			System.out.println("AUDIT from " + syslog.group(3) + " (" + syslog.group(4) + ", " + syslog.group(6) + "):" + System.lineSeparator() + message);
			synchronized (this)
			{
				messages.add(message);
				notifyAll();
			}
		}
	}

	/**
	 * True for well-formed XML whose root is an AuditMessage (RFC 3881 / DICOM PS3.15).
	 */
	private static boolean isAuditMessage(String message)
	{
		try
		{
			return "AuditMessage".equals(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(message))).getDocumentElement().getTagName());
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Override
	public void close()
	{
		socket.close();
	}

	/**
	 * Runs the repository until the process ends.
	 */
	public static void main(String[] args) throws Exception
	{
		new AuditRecordRepository();
		Thread.currentThread().join();
	}
}
