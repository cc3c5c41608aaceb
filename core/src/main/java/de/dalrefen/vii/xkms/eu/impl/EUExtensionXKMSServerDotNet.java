/*
 * Server variant built on BaseXKMSServer that sends requests through a JDKXKMSTransportFactory
 * held in one static field, so every instance shares the same factory. No constructor changes
 * respondDetails, so each validate request carries the empty default detail. The stream
 * constructors first parse the certificate and can fail with ParseException or IOException.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.xkms.http.JDKXKMSTransportFactory;
import de.dalrefen.vii.xkms.http.SoapVersion;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.io.InputStream;

public class EUExtensionXKMSServerDotNet extends BaseXKMSServer {

	/** 
	 * Transport factory shared by all instances.
	 */
	static private XKMSTransportFactory factory = new JDKXKMSTransportFactory();

	public EUExtensionXKMSServerDotNet(String url, InputStream certificateStream, String serverDisplayName)
			throws ParseException, IOException
	{
		// Constructors without a version argument use DEFAULT_SOAP_VERSION, which is SOAP 1.2.
		super(url, DEFAULT_SOAP_VERSION, new Certificate(certificateStream), serverDisplayName, factory);
	}

	public EUExtensionXKMSServerDotNet(String url, SoapVersion version, InputStream certificateStream,
			String serverDisplayName) throws ParseException, IOException {
		super(url, version, new Certificate(certificateStream), serverDisplayName, factory);
	}

	public EUExtensionXKMSServerDotNet(String url, Certificate certificate, String serverDisplayName) {
		super(url, DEFAULT_SOAP_VERSION, certificate, serverDisplayName, factory);
	}

	public EUExtensionXKMSServerDotNet(String url, SoapVersion version, Certificate certificate,
			String serverDisplayName) {
		super(url, version, certificate, serverDisplayName, factory);
	}

}
