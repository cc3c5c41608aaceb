/* Stand-in for the maker's commons HTTP transport (not available): the transport configuration, which yields the request parameters for a target. */
package de.dalrefen.commons.net.http;

import java.net.URI;

/**
 * Holds no settings of its own: proxies and timeouts are those of the JDK (system properties such as http.proxyHost
 * and sun.net.client.defaultReadTimeout).
 */
public class TransportConfiguration {

	TransportConfiguration() {
	}

	/**
	 * @return new parameters for a request to the URI, without headers
	 */
	public RequestParameter getRequestParameter(URI uri) {
		return new RequestParameter(uri);
	}
}
