/* Stand-in for the maker's XAdES toolbox (not available): a content stream that remembers where a reference URI was resolved to. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stream of a resolved reference. The verifier names the detached content after the last path
 * segment of the resolved URI.
 */
public class XmlResolvedURIInputStream extends FilterInputStream {

	private final String uri;

	private final String resolvedUri;

	public XmlResolvedURIInputStream(String uri, String resolvedUri, InputStream in) {
		super(in);
		this.uri = uri;
		this.resolvedUri = resolvedUri;
	}

	public String getURI() {
		return uri;
	}

	public String getResolvedURI() {
		return resolvedUri;
	}
}
