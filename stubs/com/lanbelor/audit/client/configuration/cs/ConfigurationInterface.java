/*
 * Stand-in for the maker's audit library (com.lanbelor.audit), which no registry serves:
 * the audit repository settings that the syslog sender reads.
 */
package com.lanbelor.audit.client.configuration.cs;

import java.security.KeyStore;
import java.util.List;

/**
 * Where and how audits are sent to an audit record repository.
 */
public interface ConfigurationInterface
{
	/** The host of the audit record repository. */
	String getHost();

	/** True to send over UDP (unless {@link #isTcpOverTls()}). */
	boolean isUdp();

	int getUdpport();

	/** True to send over TCP with TLS, to {@link #getTcpsport()}. */
	boolean isTcpOverTls();

	int getTcpsport();

	/** The TLS protocol to use, such as "TLSv1.2"; null for the defaults. */
	String getTlsProtocol();

	/** The TLS cipher suites to use; null for the defaults. */
	List<String> getCiphersuite();

	/** The key store with this client's key for TLS; null for none. */
	KeyStore getMyKeystore();

	String getMyKeystorePassword();

	/** The trust store for the repository's certificate; null for the default one. */
	KeyStore getMyTruststore();

	/** The TLS connect and read timeout in milliseconds; 0 waits without limit. */
	int getSocketTimeout();

	/** The APP-NAME of the syslog messages. */
	String getAppname();

	/** True if a failed send throws; otherwise it is only logged. */
	boolean isIsthrowexception();
}
