package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.xkms.http.BOSXKMSTransportFactory;
import de.dalrefen.vii.xkms.http.SoapVersion;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Server whose validate requests ask for all OCSP responses. Every constructor ends with init(),
 * so respondDetails is set before the first request is built.
 */
public class EUExtensionXKMSServer extends BaseXKMSServer {

	/**
	 * One transport factory shared by all instances built without an explicit factory.
	 */
	static private XKMSTransportFactory factory = new BOSXKMSTransportFactory();

	/**
	 * Result detail (Peppol specific extension) requesting the OCSP
	 * response along with the result element.
	 */
	public static final String RESPONDER_DETAIL_OCSP = "#OCSP";

	/**
	 * Result detail (Peppol specific extension) requesting all OCSP
	 * responses along with the result element.
	 */
	public static final String RESPONDER_DETAIL_ALL_OCSP_RESPONSES = "#AllOCSPResponses";

	/**
	 * Parsing the server certificate from the stream may throw ParseException or IOException.
	 */
	public EUExtensionXKMSServer(String url, InputStream certificateStream, String serverDisplayName)
			throws ParseException, IOException
	{
		super(url, DEFAULT_SOAP_VERSION, new Certificate(certificateStream), serverDisplayName, factory);
		init();
	}

	public EUExtensionXKMSServer(String url, SoapVersion version, InputStream certificateStream,
			String serverDisplayName) throws ParseException, IOException {
		super(url, version, new Certificate(certificateStream), serverDisplayName, factory);
		init();
	}

	public EUExtensionXKMSServer(String url, Certificate certificate, String serverDisplayName) {
		super(url, DEFAULT_SOAP_VERSION, certificate, serverDisplayName, factory);
		init();
	}

	public EUExtensionXKMSServer(String url, SoapVersion version, Certificate certificate,
			String serverDisplayName) {
		super(url, version, certificate, serverDisplayName, factory);
		init();
	}

	/**
	 * Constructor with a custom transport factory.
	 * 
	 * @param url
	 *            XKMS server URL.
	 * @param certificate
	 *            XKMS server's certificate.
	 * @param serverDisplayName
	 *            user-readable name of the server for logging purposes.
	 * @param factory
	 *            the transport factory to be used.
	 */
	public EUExtensionXKMSServer(String url, Certificate certificate, String serverDisplayName,
			XKMSTransportFactory factory) {
		// The given factory is used instead of the shared static one.
		super(url, DEFAULT_SOAP_VERSION, certificate, serverDisplayName, factory);
		init();
	}

	/** Requests all OCSP responses with each validate request. */
	private void init() {
		// Replaces DEFAULT_RESPOND_DETAILS. RESPONDER_DETAIL_OCSP is not used by this class.
		respondDetails = RESPONDER_DETAIL_ALL_OCSP_RESPONSES;
	}

}
