package de.dalrefen.vii.xkms.http;

import java.io.IOException;

/**
 * Factory to create XKMSTransport objects.
 */
public interface XKMSTransportFactory {

	/**
	 * @param url URL of the XKMS service
	 * @param version SOAP protocol version to use
	 * @throws IOException if a SOAP request cannot be send to the XKMS service
	 */
	XKMSTransport newXKMSTransport(final String url, final SoapVersion version) throws IOException;

}
