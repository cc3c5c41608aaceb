/* Stand-in for the maker's commons HTTP transport (not available): static entry to the transport configuration, transports and connection checks. */
package de.dalrefen.commons.net.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;

public abstract class AbstractTransportFactory {

	private static final TransportConfiguration CONFIGURATION = new TransportConfiguration();

	private AbstractTransportFactory() {
	}

	public static TransportConfiguration getTransportConfiguration() {
		return CONFIGURATION;
	}

	/**
	 * @return a transport for one request with these parameters; it connects when a stream is first asked for
	 * @throws IOException if the URI is no HTTP(S) URL
	 */
	public static HttpTransport getHttpTransport(RequestParameter parameter) throws IOException {
		return new HttpTransport(parameter);
	}

	/**
	 * Sends a HEAD request.
	 *
	 * @return ONLINE if the server answers with any HTTP status, OFFLINE if the connection fails or the answer is no HTTP
	 */
	public static ConnectionCheckResult checkConnection(URI uri) {
		try {
			URLConnection urlConnection = uri.toURL().openConnection();
			if (!(urlConnection instanceof HttpURLConnection)) {
				return new ConnectionCheckResult(HttpConnectionState.OFFLINE);
			}
			HttpURLConnection connection = (HttpURLConnection) urlConnection;
			connection.setRequestMethod("HEAD");
			int status;
			try {
				status = connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
			return new ConnectionCheckResult(status > 0 ? HttpConnectionState.ONLINE : HttpConnectionState.OFFLINE);
		} catch (IOException | IllegalArgumentException e) {
			return new ConnectionCheckResult(HttpConnectionState.OFFLINE);
		}
	}
}
