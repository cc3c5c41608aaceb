/* Stand-in for the OSCI 1.2 library (not available): the checked exception of the library, carrying an error code. */
package de.osci.osci12;

/**
 * Thrown when a message cannot be read or checked. The error codes are the stand-in's own.
 */
public class OSCIException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The data is neither a readable MIME package nor a well-formed SOAP envelope. */
	public static final String UNREADABLE_MESSAGE = "osci.unreadable";

	/** A part of the message is malformed (Base64, time, time-stamp token). */
	public static final String MALFORMED_PART = "osci.malformed";

	/** A content refers to an attachment that is not in the MIME package. */
	public static final String MISSING_ATTACHMENT = "osci.attachment";

	/** A certificate of the message cannot be decoded. */
	public static final String BAD_CERTIFICATE = "osci.certificate";

	/** A role has no certificate of the requested kind. */
	public static final String NO_CERTIFICATE = "osci.role";

	/** A content signature cannot be read or its references cannot be resolved. */
	public static final String SIGNATURE_UNCHECKABLE = "osci.signature";

	private final String errorCode;

	public OSCIException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public OSCIException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
