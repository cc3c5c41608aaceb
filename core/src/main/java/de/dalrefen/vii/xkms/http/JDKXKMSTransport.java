package de.dalrefen.vii.xkms.http;

import de.dalrefen.vii.xkms.XKMSXMLUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * XKMS request sending mechanism that is based on the running JDK.
 */
class JDKXKMSTransport implements XKMSTransport {

	/**
	 * Global logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(JDKXKMSTransport.class);

	/**
	 * URI of the XKMS service
	 */
	private final URI uri;

	/**
	 * SOAP protocol version to use
	 */
	private final SoapVersion soapVersion;

	/**
	 * HTTP connection used to send the SOAP request
	 */
	private final HttpURLConnection httpURLConnection;

	/**
	 * @param url URL of the XKMS service
	 * @param version SOAP protocol version to use
	 * @throws IOException if a SOAP request cannot be send to the XKMS service
	 */
	public JDKXKMSTransport(final String url, final SoapVersion version) throws IOException {

		// Order matters: createHttpConnection reads soapVersion, so it must be assigned before
		// createHttpConnection is called.
		this.uri = createURI(url);
		this.soapVersion = version;
		this.httpURLConnection = createHttpConnection(uri);
	}

	/**
	 * Creates the URI object for the given URL.
	 * @param address URL of the XKMS service
	 * @return the URI object for the XKMS
	 * @throws IOException if the URI is malformed
	 */
	private URI createURI(final String address) throws IOException {

		try {
			LOG.debug("Create URI '" + address + "'");
			return new URI(address);

		} catch (final URISyntaxException e) {
			throw new IOException("Cannot create URI: " + e.getMessage(), e);
		}
	}

	/**
	 * Creates a new HTTP connection object to the XKMS service for the given URI.
	 * @return a new HTTP connection object
	 */
	private HttpURLConnection createHttpConnection(final URI uri) throws IOException {

		// toURL needs an absolute URI. An unknown scheme fails here with MalformedURLException.
		final URLConnection urlConnection = uri.toURL().openConnection();

		// Rejects non-HTTP schemes such as file. HTTPS connections pass because they extend
		// HttpURLConnection.
		if (!(urlConnection instanceof HttpURLConnection)) {
			throw new IOException("Wrong protocol, expected HTTP");
		}

		final HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
		httpConnection.setRequestMethod(XKMSTransportConstants.REQUEST_METHOD);
		httpConnection.setRequestProperty(XKMSTransportConstants.CONTENT_TYPE_HEADER, soapVersion.getContentType());
		httpConnection.setRequestProperty(XKMSTransportConstants.SOAP_ACTION_HEADER, XKMSTransportConstants.SOAP_ACTION);
		httpConnection.setRequestProperty(XKMSTransportConstants.ACCEPT_HEADER, XKMSTransportConstants.ACCEPT);
		httpConnection.setRequestProperty(XKMSTransportConstants.USER_AGENT_HEADER, XKMSTransportConstants.USER_AGENT);
		httpConnection.setUseCaches(false);
		httpConnection.setDoInput(true);
		// The connection is opened once per instance and can carry one request. Use writeRequest,
		// then readResponse, only once each.
		httpConnection.setDoOutput(true);

		return httpConnection;
	}

	/**
	 * Returns true if the XKMS service allows to send request
	 * and is in online state.
	 * @return true if XKMS service is in online state, false otherwise or if the state cannot be requested.
	 */
	@Override
	public boolean isOnline() {

		try {
			// A fresh connection is used so the probe does not consume the one reserved for the
			// real request.
			final HttpURLConnection connection = createHttpConnection(uri);
			try {
				final int code = connection.getResponseCode();
				// 400 and 405 also count as online: the service answered and only rejected the empty
				// probe.
				return code == XKMSTransportConstants.HTTP_OK || code == XKMSTransportConstants.HTTP_BADREQUEST || code ==  XKMSTransportConstants.HTTP_METHODNOTALLOWED;
			} finally {
				connection.disconnect();
			}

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
		final byte[] requestBytes = XKMSXMLUtilities.doc2Bytes(request);
		if (LOG.isTraceEnabled()) {
			// Decoded as UTF-8, matching the charset declared in the Content-Type header.
			LOG.trace("Request data:\n" + new String(requestBytes, "UTF-8"));
		}

		final OutputStream requestStream = httpURLConnection.getOutputStream();
		try {
			LOG.debug("Write to request stream");
			requestStream.write(requestBytes);
			requestStream.flush();
		} finally {
			// Closed even when the write fails. The response is then read from the same
			// connection.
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
		final InputStream responseStream = httpURLConnection.getInputStream();
		try {
			LOG.debug("Read from response stream");
			response = XKMSXMLUtilities.newDocumentFor(responseStream);
		} finally {
			// Closed even when parsing fails, so the connection can be released.
			responseStream.close();
		}
		if (LOG.isTraceEnabled()) {
			LOG.trace("Response data:\n" + XKMSXMLUtilities.doc2String(response));
		}
		return response;
	}

}
