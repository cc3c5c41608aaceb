package de.dalrefen.vii.xkms.http;

import java.io.IOException;

/**
 * Factory to create JDKXKMSTransport objects.
 */
public class JDKXKMSTransportFactory implements XKMSTransportFactory {

	/**
	 * @param url URL of the XKMS service
	 * @param version SOAP protocol version to use
	 * @throws IOException if a SOAP request cannot be send to the XKMS service
	 */
	@Override
	public XKMSTransport newXKMSTransport(final String url, final SoapVersion version) throws IOException {
		// Each call opens a new connection, so a transport serves one request only.
		return new JDKXKMSTransport(url, version);
	}

}
