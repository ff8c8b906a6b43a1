package com.lanbelor.hl7v3.clients;

import com.lanbelor.audit.client.configuration.cs.ConfigurationInterface;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Audit repository client configuration held as a POJO
 */
public class AuditRepositoryConfiguration implements ConfigurationInterface 
{

	/**
	 * The Host to which audits shall be sent
	 */
	private String host;

	/**
	 * Validation flag
	 */
	private boolean validate=false;
	/**
	 * True if you want audit messages sent over UDP
	 */
	private boolean isUdp=true;
	
	/**
	 * True if audit messages are sent over TCP with TLS
	 */
	private boolean istcpovertls=false;
	
	/**
	 * The client protocol
	 */
	private String clientprotocol;
	/**
	 * The UDP Port
	 */
	private int udpport;
	/**
	 * The TCP Port
	 */
	private int tcpsport;
	
	/**
	 * The application name reported inside the audit messages
	 */
	private String appname="Tiani_Spirit_EHR";
	/**
	 * Queueing of audits is always disabled
	 */
	
	private final static boolean isqueueing = false;
	/**
	 * The queue file location
	 */
	private String queuefile;
	
	/**
	 * This refers to the TLS protocol to negotiate
	 */
	private String tlsprotocol;
	/**
	 * The names of the TLS cipher suites to use
	 */
	private List<String> tlsciphersuite;

	/**
	 * The keystore used if the connection uses TLS
	 */
	private KeyStore keystore;
	/**
	 * The internal truststore used if the connection uses TLS
	 * The clients trust store
	 */
	private KeyStore truststore;
	/**
	 * The password for the keystore
	 */
	private String keystorepassword;

	/**
	 * True to use the disruptor
	 */
	private boolean isusedisruptor=false;
	/**
	 * The ring buffer size
	 */
	private int ringbuffersize = 64 * 1024;
	/**
	 * The queue size
	 */
	private int abqsize = 64 * 1024;

	/**
	 * True if you want the audit build transaction to throw an exception
	 */
	private boolean isThrowException=true;

	/**
	 * Stays 0 until setSocketTimeout is called. No unit or range is checked here.
	 */
	private int socketTimeout;
	
	
	/**
	 * signing Audits
	 */
	private boolean signingAudits=false;
	
	/**
	 * This field and the signing fields below stay null until their setters are called, even when
	 * signingAudits is true.
	 */
	private String signingAuditsAlgorithm;
	
	private PrivateKey signingKey;
	
	private X509Certificate signingCertificate;
	
	private List<X509Certificate> trustedCertificate;
	
	/**
	 * A new instance sends over UDP, not over TLS, without the disruptor and with exceptions
	 * enabled. Host, ports and TLS material stay unset until their setters are called.
	 */
	public AuditRepositoryConfiguration() 
	{
	}
	
	public String getHost() 
	{
		return this.host;
	}

	public boolean isValidate() 
	{
		return this.validate;
	}	
	@Override
	public boolean isUdp() 
	{
		return this.isUdp;
	}
	public boolean isTcpOverTls()
	{
		return this.istcpovertls;
	}
	public String getClientprotocol() 
	{
		return clientprotocol;
	}
	public int getUdpport() 
	{
		return this.udpport;
	}
	public int getTcpsport() 
	{
		return this.tcpsport;
	}
	public String getAppname() 
	{
		return this.appname;
	}
	/**
	 * Always false, because isqueueing is a constant. setQueuefile stores a path but does not turn
	 * queueing on.
	 */
	public boolean isQueueAudits() 
	{
		return isqueueing;
	}
	public String getQueueFile() 
	{
		return this.queuefile;
	}

	public String getTlsProtocol() 
	{
		return tlsprotocol;
	}
	
	/**
	 * Returns the same list instance that was passed to setTlsciphersuite, or null if it was never
	 * set.
	 */
	public List<String> getCiphersuite() 
	{
		return tlsciphersuite;
	}
	
	public KeyStore getMyKeystore() 
	{
		return this.keystore;
	}
	public KeyStore getMyTruststore() 
	{
		return this.truststore;
	}
	
	
	public String getMyKeystorePassword() 
	{
		return this.keystorepassword;
	}
	
	public boolean isUseDisruptor() 
	{
		return this.isusedisruptor;
	}
	/**
	 * Defaults to 64 * 1024 = 65536. The setter accepts any int without a check.
	 */
	public int getRingBufferSize() 
	{
		return this.ringbuffersize;
	}
	/**
	 * Defaults to 64 * 1024 = 65536. The setter accepts any int without a check.
	 */
	public int getAbqSize() 
	{
		return this.abqsize;
	}

	public void setHost(String host){
		this.host=host;
	}
	
	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	/**
	 * Independent of istcpovertls. Neither setter clears the other flag, so both flags can be true
	 * at once.
	 */
	public void setUdp(boolean isUdp) {
		this.isUdp = isUdp;
	}

	/**
	 * Independent of isUdp. Setting this does not turn UDP off.
	 */
	public void setIstcpovertls(boolean istcpovertls) {
		this.istcpovertls = istcpovertls;
	}

	public void setClientprotocol(String clientprotocol) {
		this.clientprotocol = clientprotocol;
	}

	public void setUdpport(int udpport) {
		this.udpport = udpport;
	}

	public void setTcpsport(int tcpsport) {
		this.tcpsport = tcpsport;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setQueuefile(String queuefile) {
		this.queuefile = queuefile;
	}

	public void setTlsprotocol(String tlsprotocol) {
		this.tlsprotocol = tlsprotocol;
	}

	public void setTlsciphersuite(List<String> tlsciphersuite) {
		this.tlsciphersuite = tlsciphersuite;
	}
	
	public void setKeystore(KeyStore keystore) {
		this.keystore = keystore;
	}

	public void setTruststore(KeyStore truststore) {
		this.truststore = truststore;
	}

	public void setKeystorepassword(String keystorepassword) {
		this.keystorepassword = keystorepassword;
	}

	public void setIsusedisruptor(boolean isusedisruptor) {
		this.isusedisruptor = isusedisruptor;
	}

	public void setRingbuffersize(int ringbuffersize) {
		this.ringbuffersize = ringbuffersize;
	}

	public void setAbqsize(int abqsize) {
		this.abqsize = abqsize;
	}

	public boolean isIsthrowexception() 
	{
		return this.isThrowException;
	}

	public final synchronized void setIsthrowexception(boolean isthrowexception) {
		this.isThrowException = isthrowexception;
	}

	public void setSocketTimeout(int timeout) {
		socketTimeout = timeout;
		
	}

	public int getSocketTimeout() 
	{
		return socketTimeout;
	}

	public boolean isSigningAudits() {
		return signingAudits;
	}

	public void setSigningAudits(boolean signingAudits) {
		this.signingAudits = signingAudits;
	}

	public String getSigningAuditsAlgorithm() {
		return signingAuditsAlgorithm;
	}

	public void setSigningAuditsAlgorithm(String signingAuditsAlgorithm) {
		this.signingAuditsAlgorithm = signingAuditsAlgorithm;
	}

	public PrivateKey getSigningKey() {
		return signingKey;
	}

	public void setSigningKey(PrivateKey signingKey) {
		this.signingKey = signingKey;
	}

	public X509Certificate getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(X509Certificate signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	public List<X509Certificate> getTrustedCertificate() {
		return trustedCertificate;
	}

	public void setTrustedCertificate(List<X509Certificate> trustedCertificate) {
		this.trustedCertificate = trustedCertificate;
	}



	
}
