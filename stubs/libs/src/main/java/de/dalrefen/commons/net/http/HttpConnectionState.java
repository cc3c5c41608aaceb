/* Stand-in for the maker's commons HTTP transport (not available): whether an HTTP server answers. */
package de.dalrefen.commons.net.http;

public enum HttpConnectionState {

	/** The server answered with an HTTP status. */
	ONLINE,

	/** No HTTP answer: the connection failed. */
	OFFLINE
}
