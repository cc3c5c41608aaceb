/* Stand-in for the maker's XAdES toolbox (not available): thrown when a document cannot be verified as an XML signature at all. */
package de.dalrefen.xadestoolbox.xml.signature.verification.exception;

/**
 * The document holds no XML signature, or not one of the required form. An invalid signature is
 * reported in the result, not by this exception.
 */
public class XMLSignatureVerificationException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLSignatureVerificationException(String message) {
		super(message);
	}
}
