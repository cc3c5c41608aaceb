/* Stand-in for the maker's XAdES toolbox (not available): resolves the content of references that point outside the signature document. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

import java.io.InputStream;

/**
 * Gives the content of a detached reference. The verifier treats a RuntimeException or a null
 * stream as content that cannot be resolved, and closes the stream after use.
 */
public interface XMLSigContentResolver {

	/**
	 * @param uri the URI attribute of the reference, may be null
	 * @return the referenced octets
	 */
	InputStream getContent(String uri);
}
