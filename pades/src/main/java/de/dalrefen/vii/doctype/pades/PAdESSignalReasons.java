/*
 * Defines the PAdES signal reasons. Each has a signal, an ordinal and a message key, and all are
 * resolved from the same PAdES message bundle.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

public class PAdESSignalReasons {

	public static final SignalReason OUTERMOST_SIGNATURE_REV_NOT_LAST_REV = padesReason(Signal.RED,
			1, "OUTERMOST_SIGNATURE_REV_NOT_LAST_REV");
	public static final SignalReason UNPARSABLE_SIGNATURE = padesReason(Signal.YELLOW, 449,
			"COULD_NOT_PARSE_SIGNATURE");
	public static final SignalReason NOT_WHOLE_REVISION_SIGNED = padesReason(Signal.YELLOW,
			110, "NOT_WHOLE_REVISION_SIGNED");
	public static final SignalReason NOT_STANDARD_COMPLIANT = padesReason(Signal.YELLOW, 100,
			"NOT_STANDARD_COMPLIANT");
	/**
	 * Key suffixes need not match constant names: this one uses CERTHASH_DOESNOTEXIST, and
	 * UNPARSABLE_SIGNATURE uses COULD_NOT_PARSE_SIGNATURE.
	 */
	public static final SignalReason CERT_HASH_DOES_NOT_EXIST_REASON = padesReason(Signal.NONE,
			100, "CERTHASH_DOESNOTEXIST");
	public static final SignalReason DOCUMENT_ENCRYPTED_REASON = padesReason(Signal.NONE,
			100, "DOCUMENT_ENCRYPTED");

	public static final SignalReason NOT_PADES_COMPLIANT = padesReason(Signal.NONE, 100,
			"NOT_PADES_COMPLIANT");
	public static final SignalReason NOT_WHOLE_DOC_SIGNED_REASON = padesReason(Signal.NONE,
			100, "NOT_WHOLE_DOC_SIGNED");
	public static final SignalReason WHOLE_DOC_SIGNED_REASON = padesReason(Signal.NONE,
			100, "WHOLE_DOC_SIGNED");

	public static final SignalReason CONTENT_IS_NOT_GUARANTEED = padesReason(Signal.RED, 1, "CONTENT_IS_NOT_GUARANTEED");

	/*
	 * Creates a PAdES specific SignalReason whose key lies below the PAdES
	 * signal reason prefix.
	 */
	private static SignalReason padesReason(Signal sg, int ord ,String signalReasonKey) {
		// The prefix is joined to the given suffix, so DOCUMENT_ENCRYPTED gives the key
		// de.dalrefen.vii.doctype.pades.signalreason.DOCUMENT_ENCRYPTED.
		String keyBase = "de.dalrefen.vii.doctype.pades.signalreason.";
		return SignalReason.newInstance(sg, ord, keyBase + signalReasonKey,
				"de.dalrefen.vii.doctype.pades.pades_messages");
	}

}
