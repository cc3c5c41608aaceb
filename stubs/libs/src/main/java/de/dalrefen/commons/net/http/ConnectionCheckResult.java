/* Stand-in for the maker's commons HTTP transport (not available): the result of a connection check. */
package de.dalrefen.commons.net.http;

public class ConnectionCheckResult {

	private final HttpConnectionState state;

	ConnectionCheckResult(HttpConnectionState state) {
		this.state = state;
	}

	public HttpConnectionState getState() {
		return state;
	}
}
