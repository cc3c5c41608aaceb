/*
 * Unchecked exception that the factory throws, wrapping the cause, when certificate or policy
 * bytes from the report fail to parse.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

public class PAdESVerifyException extends RuntimeException {
	private static final long serialVersionUID = -5341019871564021676L;

	public PAdESVerifyException(String message) {
		super(message);
	}

	public PAdESVerifyException(Throwable cause) {
		super(cause);
	}

	public PAdESVerifyException(String message, Exception cause) {
		super(message, cause);
	}
}
