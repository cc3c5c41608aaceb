/* Stand-in for the maker's ASN.1 library (not available): a value could not be decoded. */
package de.dalrefen.ci.asn1;

public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
