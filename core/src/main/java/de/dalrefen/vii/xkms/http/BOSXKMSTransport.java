package de.dalrefen.vii.xkms.http;

import de.dalrefen.commons.net.http.AbstractTransportFactory;
import de.dalrefen.commons.net.http.ConnectionCheckResult;
import de.dalrefen.commons.net.http.HttpConnectionState;
import de.dalrefen.commons.net.http.HttpTransport;
import de.dalrefen.commons.net.http.RequestParameter;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * TransportRequest mechanism to the XKMS service that is based on
 * the HttpTransport of the project 'commons'.
 */
class BOSXKMSTransport implements XKMSTransport {

	/**
	 * Global logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(BOSXKMSTransport.class);

	/**
	 * URI of the XKMS service
	 */
	private final URI uri;

	/**
	 * SOAP protocol version to use
	 */
	private final SoapVersion soapVesion;

	/**
	 * HTTP transport used to send the SOAP request
	 */
	private final HttpTransport httpTransport;

	/**
	 * @param url URL of the XKMS service
	 * @param version SOAP protocol version to use
	 * @throws IOException if a SOAP request cannot be send to the XKMS service
	 */
	public BOSXKMSTransport(final String url, final SoapVersion version) throws IOException {

		// Order matters: createHttpTransport reads soapVesion, so the field must be assigned
		// before it is called.
		this.uri = createURI(url);
		this.soapVesion = version;
		this.httpTransport = createHttpTransport(uri);
	}

	/**
	 * Creates the URI object for the given URL.
	 * @param address URL of the XKMS service
	 * @return the URI object for the XKMS service
	 * @throws IOException if the URI is malformed
	 */
	private URI createURI(final String address) throws IOException {

		// Any failure, including a null address, is reported as IOException so callers handle a
		// single exception type.
		try {
			LOG.debug("Create URI '" + address + "'");
			return new URI(address);

		} catch (final Exception e) {
			throw new IOException("Cannot create URI: " + e.getMessage(), e);
		}
	}

	/**
	 * Creates the HttpTransport for the given URI.
	 * @param uri URI of the XKMS service
	 * @return HttpTransport used to send the SOAP request
	 * @throws IOException if the HTTP transport object cannot be created
	 */
	private HttpTransport createHttpTransport(final URI uri) throws IOException {

		try {
			// Read complete HTTP transport config info and apply to request parameter
			final RequestParameter params = AbstractTransportFactory.getTransportConfiguration().getRequestParameter(uri);

			params.setRequestHeader(XKMSTransportConstants.CONTENT_TYPE_HEADER, soapVesion.getContentType());
			params.setRequestHeader(XKMSTransportConstants.SOAP_ACTION_HEADER, XKMSTransportConstants.SOAP_ACTION);
			params.setRequestHeader(XKMSTransportConstants.ACCEPT_HEADER, XKMSTransportConstants.ACCEPT);
			params.setRequestHeader(XKMSTransportConstants.USER_AGENT_HEADER, XKMSTransportConstants.USER_AGENT);

			// Create HTTP transport object using URI and the request parameter
			return AbstractTransportFactory.getHttpTransport(params);
		} catch (final Exception e) {
			throw new IOException("Cannot create HTTP transport object: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns true if the XKMS service allows to send request
	 * and is in online state.
	 * @return true if XKMS service is in online state, false otherwise or if the state cannot be requested.
	 */
	@Override
	public boolean isOnline() {

		try {
			// Only the ONLINE state counts. Any other state or any exception during the check
			// yields false.
			final ConnectionCheckResult checkConnection = AbstractTransportFactory.checkConnection(uri);
			return HttpConnectionState.ONLINE == checkConnection.getState();

		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Writes the given SOAP request as XML to the XKMS service.
	 * @param request XML representation of the SOAP request
	 * @throws IOException if the SOAP request cannot be send
	 */
	@Override
	public void writeRequest(final Document request) throws IOException {
		// Serialized before the request stream is opened, so a serialization failure leaves the
		// connection untouched.
		final byte [] requestBytes = XKMSXMLUtilities.doc2Bytes(request);
		// Guarded so the document is only converted to a string when trace logging is active.
		if (LOG.isTraceEnabled()) {
			LOG.trace("Request data:\n" + XKMSXMLUtilities.doc2String(request));
		}
		final OutputStream requestStream = httpTransport.getRequestStream();
		try {
			LOG.debug("Write to request stream");
			requestStream.write(requestBytes);
			requestStream.flush();
		} finally {
			// Closed even when the write fails, so the stream is never left open.
			requestStream.close();
		}
	}

	/**
	 * Reads the SOAP response as XML representation from the XKMS service.
	 * @return SOAP response as XML representation
	 * @throws IOException if the response cannot be received
	 */
	@Override
	public Document readResponse() throws IOException {
		Document response = null;
		final InputStream responseStream = httpTransport.getResponseStream();
		try {
			LOG.debug("Read from response stream");
			response = XKMSXMLUtilities.newDocumentFor(responseStream);
		} finally {
			// Closed even when parsing fails. The trace log runs afterwards on the parsed
			// document.
			responseStream.close();
		}
		if (LOG.isTraceEnabled()) {
			LOG.trace("Response data:\n" + XKMSXMLUtilities.doc2String(response));
		}
		return response;
	}

}
