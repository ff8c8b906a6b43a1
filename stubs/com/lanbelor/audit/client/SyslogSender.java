/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * sends audit messages to an audit record repository as syslog messages (RFC 5424), over UDP
 * (RFC 5426) or over TLS (RFC 5425).
 */
package com.lanbelor.audit.client;

import com.lanbelor.audit.client.configuration.cs.ConfigurationInterface;
import com.lanbelor.audit.dicomsupp95.Audit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends audits to the audit record repository of a configuration.
 */
public class SyslogSender
{
	private static final Logger LOG = LogManager.getLogger(SyslogSender.class);

	/**
	 * Sends each audit as one syslog message: over TLS to the TCP port when
	 * {@link ConfigurationInterface#isTcpOverTls()}, otherwise over UDP to the UDP port when
	 * {@link ConfigurationInterface#isUdp()}. A failure throws only when the configuration says
	 * so ({@link ConfigurationInterface#isIsthrowexception()}); otherwise it is logged.
	 */
	public static void send(List<Audit> audits, ConfigurationInterface configuration) throws IOException
	{
		try
		{
			String header = header(configuration);
			if (configuration.isTcpOverTls())
			{
				try (SSLSocket socket = (SSLSocket) tlsContext(configuration).getSocketFactory().createSocket())
				{
					if (configuration.getTlsProtocol() != null) socket.setEnabledProtocols(new String[] { configuration.getTlsProtocol() });
					if (configuration.getCiphersuite() != null) socket.setEnabledCipherSuites(configuration.getCiphersuite().toArray(new String[0]));
					socket.setSoTimeout(configuration.getSocketTimeout());
					socket.connect(new InetSocketAddress(configuration.getHost(), configuration.getTcpsport()), configuration.getSocketTimeout());
					OutputStream out = socket.getOutputStream();
					for (Audit audit : audits)
					{
						// octet-counting framing: the length, a space, the message
						byte[] message = message(header, audit);
						out.write((message.length + " ").getBytes(StandardCharsets.US_ASCII));
						out.write(message);
					}
					out.flush();
				}
			}
			else if (configuration.isUdp())
			{
				try (DatagramSocket socket = new DatagramSocket())
				{
					InetAddress host = InetAddress.getByName(configuration.getHost());
					for (Audit audit : audits)
					{
						byte[] message = message(header, audit);
						socket.send(new DatagramPacket(message, message.length, host, configuration.getUdpport()));
					}
				}
			}
		}
		catch (IOException | GeneralSecurityException e)
		{
			if (configuration.isIsthrowexception()) throw e instanceof IOException ? (IOException) e : new IOException(e);
			LOG.warn("Audits not sent to " + configuration.getHost(), e);
		}
	}

	private static SSLContext tlsContext(ConfigurationInterface configuration) throws GeneralSecurityException
	{
		KeyManagerFactory keys = null;
		if (configuration.getMyKeystore() != null)
		{
			keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			String password = configuration.getMyKeystorePassword();
			keys.init(configuration.getMyKeystore(), password == null ? null : password.toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(configuration.getMyTruststore());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys == null ? null : keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	/**
	 * The RFC 5424 header: facility authpriv (10) and severity notice (5), time, host, the
	 * application name, process id, the IHE message id and no structured data.
	 */
	private static String header(ConfigurationInterface configuration) throws IOException
	{
		return "<85>1 " + Instant.now().truncatedTo(ChronoUnit.MILLIS) + " " + InetAddress.getLocalHost().getHostName()
				+ " " + (configuration.getAppname() == null ? "-" : configuration.getAppname().replace(' ', '_'))
				+ " " + ProcessHandle.current().pid() + " IHE+RFC-3881 - ";
	}

	/**
	 * A syslog message: the header and the audit as UTF-8 text behind a byte order mark.
	 */
	private static byte[] message(String header, Audit audit) throws IOException
	{
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(header.getBytes(StandardCharsets.US_ASCII));
		message.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		message.write(audit.toXML().getBytes(StandardCharsets.UTF_8));
		return message.toByteArray();
	}
}
