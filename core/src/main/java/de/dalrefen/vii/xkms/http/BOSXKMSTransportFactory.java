package de.dalrefen.vii.xkms.http;

import java.io.IOException;

/**
 * Factory to create BOSXKMSTransport objects.
 */
public class BOSXKMSTransportFactory implements XKMSTransportFactory {

	/**
	 * @param url URL of the XKMS service
	 * @param version SOAP protocol version to use
	 * @throws IOException if a SOAP request cannot be send to the XKMS service
	 */
	@Override
	public XKMSTransport newXKMSTransport(final String url, final SoapVersion version) throws IOException {
		// Each call builds a new transport that reads the shared transport configuration for the
		// URL.
		return new BOSXKMSTransport(url, version);
	}

}
