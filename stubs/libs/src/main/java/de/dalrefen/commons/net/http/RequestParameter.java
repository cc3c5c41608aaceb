/* Stand-in for the maker's commons HTTP transport (not available): target and request headers of an HTTP request. */
package de.dalrefen.commons.net.http;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParameter {

	private final URI uri;
	private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();

	RequestParameter(URI uri) {
		this.uri = uri;
	}

	/**
	 * Sets a header, replacing an earlier value of the same name.
	 */
	public void setRequestHeader(String name, String value) {
		requestHeaders.put(name, value);
	}

	URI getURI() {
		return uri;
	}

	Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}
}
