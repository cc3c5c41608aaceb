/*
 * Defines a fixed catalogue of SignalReason constants, each built once during class initialization
 * by generalReason from a Signal colour, an ordinal and a message key. Every key gets the same
 * prefix and the same message bundle name, so every reason here resolves its text in one way. The
 * constants fall into groups: red and yellow reasons with ordinals between 290 and 460, green and
 * none reasons with small ordinals, a block from 501 to 540 and a block from 600 to 603.
 * getSignalReasonForSignal maps a bare Signal back to the matching overall constant.
 */
package de.dalrefen.vii.common;

public class SignalReasons {

    public static final int RED_ORDINAL_UPPER_BOUND = 450;

    /**
     * The message key does not always repeat the field name: here the key suffix is
     * invalid_cert_hash, so bundle lookups must use the string passed here, not the constant's
     * name.
     */
    public final static SignalReason INVALID_KEY_CERT_HASH
	    = generalReason(Signal.RED, 460, "invalid_cert_hash");

    /**
     * These key-usage reasons step down by ten from 450 to 420, and the same numbers recur in the
     * yellow group below (OVERALL_YELLOW 450, XKMS_CONNECTION_ERROR 440), so an ordinal is not
     * unique across signals.
     */
    public final static SignalReason INVALID_KEY_USAGE_QCP_RED
	    = generalReason(Signal.RED, 450, "invalid_key_usage_qcp_red");
    public final static SignalReason INVALID_KEY_USAGE_OCSP_RED
	    = generalReason(Signal.RED, 440, "invalid_key_usage_ocsp_red");
    public final static SignalReason INVALID_KEY_USAGE_TIMESTAMP_RED
	    = generalReason(Signal.RED, 430,
		    "invalid_key_usage_timestamp_red");
    public final static SignalReason INVALID_KEY_USAGE_RED
	    = generalReason(Signal.RED, 420, "invalid_key_usage_red");
    public final static SignalReason OVERALL_RED
	    = generalReason(Signal.RED, 410, "overall_red");
    public final static SignalReason XKMS_CORRUPT_SIGNING_TIME
	    = generalReason(Signal.RED, 400, "XKMS_CORRUPT_SIGNING_TIME");
    public final static SignalReason XKMS_SIGNATURE_BROKEN
	    = generalReason(Signal.RED, 390, "XKMS_SIGNATURE_BROKEN");
    public static final SignalReason INTred
	    = generalReason(Signal.RED, 380, "INTred");
    /**
     * Deprecated, yet still built at class initialization like the others; ordinal 370 is also
     * used by STyellow.
     */
    @Deprecated
    public final static SignalReason IDred
	    = generalReason(Signal.RED, 370, "IDred");
    public final static SignalReason IDtrust_red
	    = generalReason(Signal.RED, 350, "IDtrust_red");
    public final static SignalReason INTchain_red
	    = generalReason(Signal.RED, 340, "INTchain_red");
    public final static SignalReason IDval_red
	    = generalReason(Signal.RED, 330, "IDval_red");
    public final static SignalReason IDrev_red
	    = generalReason(Signal.RED, 320, "IDrev_red");
    /**
     * Ordinal 321 sits just above IDrev_red at 320, so declaration order in this class does not
     * follow ordinal order.
     */
    public final static SignalReason IDrev_red_unknown
	    = generalReason(Signal.RED, 321, "IDrev_red_unknown");
    public final static SignalReason ALGOS
	    = generalReason(Signal.RED, 310, "ALGOS");
    public final static SignalReason ATTred
	    = generalReason(Signal.RED, 300, "ATTred");
    /**
     * The key suffix duplicate_refid differs from the field name; this pair uses 290 and 291,
     * below the other red ordinals.
     */
    public final static SignalReason OSCI_DUPLICATE_REF_ID_IN_COCO
	    = generalReason(Signal.RED, 290, "duplicate_refid");
    public final static SignalReason OSCI_EXCEPTION
	    = generalReason(Signal.RED, 291, "osci_exception");

    /**
     * The red and yellow bound pairs hold the same numbers, 300 and 450, so these bounds alone
     * cannot tell the colour of an ordinal; only the Signal passed to generalReason carries it.
     */
    public static final int RED_ORDINAL_LOWER_BOUND = 300;
    public static final int YELLOW_ORDINAL_UPPER_BOUND = 450;
    public final static SignalReason OVERALL_YELLOW
	    = generalReason(Signal.YELLOW, 450, "overall_yellow");

    public final static SignalReason XKMS_CONNECTION_ERROR
	    = generalReason(Signal.YELLOW, 440, "XKMS_CONNECTION_ERROR");

    public final static SignalReason XKMS_SIGNATURE_INDETERMINATE
	    = generalReason(Signal.YELLOW, 430, "XKMS_SIGNATURE_INDETERMINATE");
    public static final SignalReason INT_ESSCERT_IDyellow
	    = generalReason(Signal.YELLOW, 420, "INT_ESSCERT_IDyellow");
    public static final SignalReason INT_NO_CONTENTyellow
	    = generalReason(Signal.YELLOW, 410, "INT_NO_CONTENTyellow");
    public static final SignalReason INTyellow
	    = generalReason(Signal.YELLOW, 380, "INTyellow");
    public static final SignalReason STyellow
	    = generalReason(Signal.YELLOW, 370, "STyellow");
    /**
     * Ordinals 362 and 361 sit just above IDtrust_yellow at 360 and are declared before it; the
     * key spells localValidation as local_validation.
     */
    public final static SignalReason IDtrust_yellow_localValidation
	    = generalReason(Signal.YELLOW, 362, "IDtrust_yellow_local_validation");
    public final static SignalReason IDtrust_yellow_noTrustAnchor
	    = generalReason(Signal.YELLOW, 361, "IDtrust_yellow_no_trust_anchor");
    public final static SignalReason IDtrust_yellow
	    = generalReason(Signal.YELLOW, 360, "IDtrust_yellow");
    public final static SignalReason INTchain_yellow
	    = generalReason(Signal.YELLOW, 350, "INTchain_yellow");
    public final static SignalReason IDval_yellow
	    = generalReason(Signal.YELLOW, 340, "IDval_yellow");
    public final static SignalReason IDrev_yellow
	    = generalReason(Signal.YELLOW, 330, "IDrev_yellow");
    @Deprecated
    public final static SignalReason IDyellow
	    = generalReason(Signal.YELLOW, 320, "IDyellow");
    public static final SignalReason ALGOV
	    = generalReason(Signal.YELLOW, 310, "ALGOV");
    public static final SignalReason ALGOyellow
	    = generalReason(Signal.YELLOW, 300, "ALGOyellow");

    public static final int YELLOW_ORDINAL_LOWER_BOUND = 300;

    /**
     * VALID and OVERALL_GREEN share Signal.GREEN and ordinal 10 and differ only in their key;
     * OVERALL_NONE reuses 10 under Signal.NONE.
     */
    public static final SignalReason VALID
	    = generalReason(Signal.GREEN, 10, "valid");

    /**
     * NONE uses ordinal 0 and is distinct from OVERALL_NONE, which is what
     * getSignalReasonForSignal returns for a missing or NONE signal.
     */
    public final static SignalReason NONE
	    = generalReason(Signal.NONE, 0, "none");

    public final static SignalReason OVERALL_GREEN
	    = generalReason(Signal.GREEN, 10, "overall_green");

    public final static SignalReason OVERALL_NONE
	    = generalReason(Signal.NONE, 10, "overall_none");

    ///////////////// from EN319102 //////////////
    public final static SignalReason EN_319102_VALID
	    = generalReason(Signal.GREEN, 2, "EN_319102_VALID");
    /**
     * This block runs from 501 to 540, outside both bound pairs above, and groups by number: 501
     * red and 502 yellow, then red from 510 to 522 and yellow from 530 to 540.
     */
    public final static SignalReason EN_319102_INVALID
	    = generalReason(Signal.RED, 501, "EN_319102_INVALID");

    public final static SignalReason EN_319102_INDETERMINATE
	    = generalReason(Signal.YELLOW, 502, "EN_319102_INDETERMINATE");

    public final static SignalReason EN_319102_INVALID_REVOKED
	    = generalReason(Signal.RED, 510, "EN_319102_INVALID_REVOKED");

    public final static SignalReason EN_319102_INVALID_HASH_FAILURE
	    = generalReason(Signal.RED, 511,
		    "EN_319102_INVALID_HASH_FAILURE");

    public final static SignalReason EN_319102_INVALID_SIG_CRYPTO_FAILURE
	    = generalReason(Signal.RED, 512, "EN_319102_INVALID_SIG_CRYPTO_FAILURE");

    public final static SignalReason EN_319102_INVALID_SIG_CONSTRAINTS_FAILURE
	    = generalReason(Signal.RED, 513, "EN_319102_INVALID_SIG_CONSTRAINTS_FAILURE");

    public final static SignalReason EN_319102_INVALID_CHAIN_CONSTRAINTS_FAILURE
	    = generalReason(Signal.RED, 514,
		    "EN_319102_INVALID_CHAIN_CONSTRAINTS_FAILURE");

    public final static SignalReason EN_319102_INVALID_CRYPTO_CONSTRAINTS_FAILURE
	    = generalReason(Signal.RED, 515,
		    "EN_319102_INVALID_CRYPTO_CONSTRAINTS_FAILURE");

    public final static SignalReason EN_319102_INVALID_EXPIRED
	    = generalReason(Signal.RED, 516,
		    "EN_319102_INVALID_EXPIRED");

    public final static SignalReason EN_319102_INVALID_NOT_YET_VALID
	    = generalReason(Signal.RED, 517,
		    "EN_319102_INVALID_NOT_YET_VALID");

    public final static SignalReason EN_319102_INVALID_FORMAT_FAILURE
	    = generalReason(Signal.RED, 518,
		    "EN_319102_INVALID_FORMAT_FAILURE");

    public final static SignalReason EN_319102_INVALID_POLICY_PROCESSING_ERROR
	    = generalReason(Signal.RED, 519,
		    "EN_319102_INVALID_POLICY_PROCESSING_ERROR");

    public final static SignalReason EN_319102_INVALID_UNKNOWN_COMMITMENT_TYPE
	    = generalReason(Signal.RED, 520,
		    "EN_319102_INVALID_UNKNOWN_COMMITMENT_TYPE");

    public final static SignalReason EN_319102_INVALID_TIMESTAMP_ORDER_FAILURE
	    = generalReason(Signal.RED, 521,
		    "EN_319102_INVALID_TIMESTAMP_ORDER_FAILURE");

    public final static SignalReason EN_319102_INVALID_GENERIC
	    = generalReason(Signal.RED, 522,
		    "EN_319102_INVALID_GENERIC");

    public final static SignalReason EN_319102_INDETERMINATE_NO_SIGNER_CERTIFICATE_FOUND
	    = generalReason(Signal.YELLOW, 530, "EN_319102_INDETERMINATE_NO_SIGNER_CERTIFICATE_FOUND");

    public final static SignalReason EN_319102_INDETERMINATE_NO_CERTIFICATE_CHAIN_FOUND
	    = generalReason(Signal.YELLOW, 531, "EN_319102_INDETERMINATE_NO_CERTIFICATE_CHAIN_FOUND");

    public final static SignalReason EN_319102_INDETERMINATE_REVOKED_NO_POE
	    = generalReason(Signal.YELLOW, 532, "EN_319102_INDETERMINATE_REVOKED_NO_POE");

    public final static SignalReason EN_319102_INDETERMINATE_REVOKED_CA_NO_POE
	    = generalReason(Signal.YELLOW, 533, "EN_319102_INDETERMINATE_REVOKED_CA_NO_POE");

    public final static SignalReason EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE
	    = generalReason(Signal.YELLOW, 534, "EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE");

    public final static SignalReason EN_319102_INDETERMINATE_CRYPTO_CONSTRAINTS_FAILURE_NO_POE
	    = generalReason(Signal.YELLOW, 535, "EN_319102_INDETERMINATE_CRYPTO_CONSTRAINTS_FAILURE_NO_POE");

    public final static SignalReason EN_319102_INDETERMINATE_NO_POE
	    = generalReason(Signal.YELLOW, 536, "EN_319102_INDETERMINATE_NO_POE");

    public final static SignalReason EN_319102_INDETERMINATE_TRY_LATER
	    = generalReason(Signal.YELLOW, 537, "EN_319102_INDETERMINATE_TRY_LATER");

    public final static SignalReason EN_319102_INDETERMINATE_NO_POLICY
	    = generalReason(Signal.YELLOW, 538, "EN_319102_INDETERMINATE_NO_POLICY");

    public final static SignalReason EN_319102_INDETERMINATE_SIGNED_DATA_NOT_FOUND
	    = generalReason(Signal.YELLOW, 539, "EN_319102_INDETERMINATE_SIGNED_DATA_NOT_FOUND");

    public final static SignalReason EN_319102_INDETERMINATE_GENERIC
	    = generalReason(Signal.YELLOW, 540, "EN_319102_INDETERMINATE_GENERIC");

    /////////////// Sub indications without enumeration value of EN 319102-1 //////////////////
    public final static SignalReason LEVELT_INDETERMINATE_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP
	    = generalReason(Signal.YELLOW, 600, "LEVELT_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP");

    /**
     * This block starts at 600 and mixes signals: 600, 601 and 603 are yellow, 602 is red; the
     * keys drop the INDETERMINATE or INVALID word found in the field names.
     */
    public final static SignalReason LEVELT_INDETERMINATE_MESSAGE_DIGEST_CHECK_IMPOSSIBLE
	    = generalReason(Signal.YELLOW, 601, "LEVELT_MESSAGE_DIGEST_CHECK_IMPOSSIBLE");
    public final static SignalReason LEVELT_INVALID_MESSAGE_DIGEST_DONTMATCH
	    = generalReason(Signal.RED, 602, "LEVELT_MESSAGE_DIGEST_DONTMATCH");
    public final static SignalReason LEVELT_INDETERMINATE_QUALITYMISMATCH_TIMESTAMP_USERCERTIFICATE
	    = generalReason(Signal.YELLOW, 603, "LEVELT_QUALITYMISMATCH_TIMESTAMP_USERCERTIFICATE");

    /**
     * Green reasons in this class use small ordinals: 2 for EN_319102_VALID, 3 and 4 in this
     * block, and 10 for VALID and OVERALL_GREEN.
     */
    public final static SignalReason LEVELT_VALID_COMPROMISED_AFTER_TIMESTAMP
	    = generalReason(Signal.GREEN, 4, "LEVELT_COMPROMISED_AFTER_TIMESTAMP");

    public final static SignalReason LEVELT_VALID
	    = generalReason(Signal.GREEN, 3, "LEVELT_VALID");


    /**
     * Prefixes the key, so "overall_red" becomes "general.signalreason.overall_red". It is passed
     * with the fixed name "de.dalrefen.vii.generalmessages" to SignalReason.newInstance.
     */
    private static SignalReason generalReason(Signal signal,
	    int ordinal, String key) {
	// Kept as a local: a static field declared below the constants that is not a compile-time
	// constant would still be null while these initializers run, and every key would then start
	// with null.
	String GENERALKEY_BASE = "general.signalreason.";
	return SignalReason.newInstance(signal, ordinal,
		GENERALKEY_BASE + key,
		"de.dalrefen.vii.generalmessages");
    }

    /**
     * Maps a bare Signal to its overall reason, for example YELLOW to OVERALL_YELLOW; a null
     * signal yields OVERALL_NONE instead of failing in the switch.
     */
    public static SignalReason getSignalReasonForSignal(Signal signal) {
	if (signal == null) {
	    return OVERALL_NONE;
	}
	switch (signal) {
	    case RED:
		return OVERALL_RED;
	    case YELLOW:
		return OVERALL_YELLOW;
	    case GREEN:
		return OVERALL_GREEN;
	    case NONE:
	    // The default branch sends any Signal value not listed above to OVERALL_NONE, in the same
	    // way as NONE.
	    default:
		return OVERALL_NONE;
	}
    }
}
