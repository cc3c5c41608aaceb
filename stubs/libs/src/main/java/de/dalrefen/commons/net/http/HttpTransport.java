/* Stand-in for the maker's commons HTTP transport (not available): one HTTP exchange over java.net.HttpURLConnection. */
package de.dalrefen.commons.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

/**
 * One request and its response: writing to the request stream makes it a POST, otherwise it is a GET.
 */
public class HttpTransport {

	private final HttpURLConnection connection;

	HttpTransport(RequestParameter parameter) throws IOException {
		URLConnection urlConnection = parameter.getURI().toURL().openConnection();
		if (!(urlConnection instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP URI: " + parameter.getURI());
		}
		connection = (HttpURLConnection) urlConnection;
		connection.setUseCaches(false);
		for (Map.Entry<String, String> header : parameter.getRequestHeaders().entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
	}

	/**
	 * @return the stream of the request body, sent by POST
	 */
	public OutputStream getRequestStream() throws IOException {
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		return connection.getOutputStream();
	}

	/**
	 * @return the stream of the response body
	 * @throws IOException also for an HTTP status of 400 or more
	 */
	public InputStream getResponseStream() throws IOException {
		return connection.getInputStream();
	}
}
