/*
 * Sets up the SOAP 1.1 XKMS client of BaseXKMSServer with one BOSXKMSTransportFactory in a static
 * field. Every instance shares that factory, and both constructors hand it to the superclass.
 */
package de.dalrefen.vii.xkms.impl;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.xkms.http.BOSXKMSTransportFactory;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class contains methods to validate X509 Certificates using an XKMS Service.
 */
public class XKMSServerImpl extends BaseXKMSServer {

	private static XKMSTransportFactory factory = new BOSXKMSTransportFactory();
	
	/**
	 * The stream is parsed into a Certificate before the superclass runs, so a parse or read
	 * failure throws here and no server is built.
	 */
	public XKMSServerImpl(String url, InputStream certificateStream, String serverDisplayName) throws ParseException, IOException {
		super(url, new Certificate(certificateStream), serverDisplayName, factory);
	}

	public XKMSServerImpl(String url, Certificate certificate, String serverDisplayName) {
		super(url, certificate, serverDisplayName, factory);
	}

}
