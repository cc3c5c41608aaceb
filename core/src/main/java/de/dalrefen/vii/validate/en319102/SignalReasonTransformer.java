/*
 * Maps the project's own signal reasons onto EN 319 102 reasons, and derives the first cumulated
 * reason of a signature with one special case for the issuer's revocation data. getCumulatedReason
 * does not pass its result through transform.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.util.HashMap;
import java.util.Map;

public class SignalReasonTransformer {

    /**
     * Reasons mapped to null are returned unchanged by transform, the same as reasons not listed
     * at all.
     */
    private final Map<SignalReason, SignalReason> map;
    
    public SignalReasonTransformer() {
        this.map = new HashMap<SignalReason, SignalReason>();
        
        map.put(SignalReasons.ALGOS, SignalReasons.EN_319102_INVALID_CRYPTO_CONSTRAINTS_FAILURE);
        map.put(SignalReasons.ALGOV, SignalReasons.EN_319102_INDETERMINATE_CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
        map.put(SignalReasons.ALGOyellow, SignalReasons.EN_319102_INDETERMINATE_CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
        map.put(SignalReasons.ATTred, null);
        map.put(SignalReasons.IDrev_red, SignalReasons.EN_319102_INDETERMINATE_REVOKED_NO_POE);
        map.put(SignalReasons.IDrev_yellow, SignalReasons.EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE);
        map.put(SignalReasons.IDtrust_red, null);
        map.put(SignalReasons.IDtrust_yellow, null);
        map.put(SignalReasons.IDval_red, SignalReasons.EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE);
        map.put(SignalReasons.IDval_yellow, null);
        map.put(SignalReasons.INT_ESSCERT_IDyellow, SignalReasons.EN_319102_INDETERMINATE_NO_SIGNER_CERTIFICATE_FOUND);
        map.put(SignalReasons.INT_NO_CONTENTyellow, SignalReasons.EN_319102_INDETERMINATE_SIGNED_DATA_NOT_FOUND);
        map.put(SignalReasons.INTchain_red, SignalReasons.EN_319102_INVALID_CHAIN_CONSTRAINTS_FAILURE);
        map.put(SignalReasons.INTchain_yellow, null);
        map.put(SignalReasons.INTred, null);
        map.put(SignalReasons.INTyellow, null);
        map.put(SignalReasons.STyellow, null);
        map.put(SignalReasons.XKMS_CONNECTION_ERROR, null);
        map.put(SignalReasons.XKMS_CORRUPT_SIGNING_TIME, null);
        map.put(SignalReasons.XKMS_SIGNATURE_BROKEN, null);
        map.put(SignalReasons.XKMS_SIGNATURE_INDETERMINATE, null);
        map.put(SignalReasons.NONE, null);
        map.put(SignalReasons.OVERALL_NONE, null);
        map.put(SignalReasons.OVERALL_RED, SignalReasons.EN_319102_INVALID);
        map.put(SignalReasons.OVERALL_YELLOW, SignalReasons.EN_319102_INDETERMINATE);
    }

    public SignalReason transform(SignalReason old) {
        SignalReason r;
        // For example ALGOS becomes EN_319102_INVALID_CRYPTO_CONSTRAINTS_FAILURE, while
        // IDtrust_red, mapped to null, comes back as IDtrust_red; a null argument also returns
        // null.
        return (r = map.get(old)) == null ? old : r;
    }

    public SignalReason getCumulatedReason(VIISignatureEntry signatureEntry) {
    	
    	SignalReason result = signatureEntry.getFirstCumulatedReason();
    	
    	// check whether the issuer's revocation values contain a valid signed
    	// OCSP response but no XKMS response
    	
    	VIICertEntry author = signatureEntry.getAuthor();
    	
		// The issuer's revocation data is examined only for IDtrust_yellow with an author that has
		// an issuer; every other reason is returned as it came.
		if ((author != null) && (author.getIssuer() != null)
				&& (SignalReasons.IDtrust_yellow == result)) {

			boolean foundOCSPXkms = false;
			boolean foundOCSPSignature = false;

			for (VIIRevocationValueEntry revocationValueEntry : author
					.getIssuer().getRevocationValues()) {

				foundOCSPXkms |= "xkms".equals(revocationValueEntry
						.getSource());

				foundOCSPSignature |= ((revocationValueEntry
						.getIntegrity() == Signal.GREEN) && "signature"
						.equals(revocationValueEntry.getSource()));

				// Once an xkms value is seen the outcome is settled, so the scan stops; for values
				// [signature GREEN, xkms] the reason stays IDtrust_yellow.
				if (foundOCSPXkms) {
					break;
				}

			}

			// For values [signature GREEN, signature RED] there is no xkms source and one GREEN
			// signature, so the result becomes EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE.
			if (!foundOCSPXkms && foundOCSPSignature) {

				result = SignalReasons.EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE;
			}
    	}
    	
    	return result;
    }

}
