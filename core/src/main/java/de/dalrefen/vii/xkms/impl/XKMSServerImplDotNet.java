/*
 * Sets up the same XKMS client as XKMSServerImpl, but with a JDKXKMSTransportFactory that all
 * instances share. Request building, validation and result parsing come unchanged from
 * BaseXKMSServer.
 */
package de.dalrefen.vii.xkms.impl;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.xkms.http.JDKXKMSTransportFactory;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.io.InputStream;

public class XKMSServerImplDotNet extends BaseXKMSServer {
	
	private static XKMSTransportFactory factory = new JDKXKMSTransportFactory();
	
	/**
	 * A parse or read failure on the stream throws here, before the superclass runs.
	 */
	public XKMSServerImplDotNet(String url, InputStream certificateStream, String serverDisplayName) throws ParseException, IOException {
		super(url, new Certificate(certificateStream), serverDisplayName, factory);
	}

	public XKMSServerImplDotNet(String url, Certificate cert, String displayName) {
		super(url, cert, displayName, factory);
	}
	
}
