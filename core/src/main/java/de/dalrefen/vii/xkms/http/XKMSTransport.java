package de.dalrefen.vii.xkms.http;

import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Mechanism that sends a SOAP request to the XKMS service
 * and provides access to the SOAP response.
 */
public interface XKMSTransport {

	/**
	 * Returns true if the XKMS service allows to send request
	 * and is in online state.
	 * @return true if XKMS service is in online state.
	 */
	public boolean isOnline();

	/**
	 * Writes the given SOAP request as XML to the XKMS service.
	 * @param request XML representation of the SOAP request
	 * @throws IOException if the SOAP request cannot be send
	 */
	public void writeRequest(final Document request) throws IOException;

	/**
	 * Reads the SOAP response as XML representation from the XKMS service.
	 * @return SOAP response as XML representation
	 * @throws IOException if the response cannot be received
	 */
	public Document readResponse() throws IOException;

}
