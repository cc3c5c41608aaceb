package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Signal;

/**
 * Utility class for {@link RevocationState}
 */
public class RevocationStateUtil {

    /**
     * Creates a {@link RevocationState} based on the given {@link Signal} and the used validation scheme
     * @param valid The validation result as {@link Signal}
     * @param scheme the used ValidationScheme
     * @return the validationState derived from the given Signal and ValidationScheme
     */
    public static RevocationState validationStateFor(final Signal valid, final ValidationScheme scheme) {
        if (valid == Signal.RED) {
            return RevocationState.REVOKED;
        } else if (valid == Signal.YELLOW) {
            return RevocationState.UNKNOWN;
        } else if (valid == Signal.GREEN) {
            // GREEN maps to a not-revoked state only for these four schemes. GREEN with any other
            // or a null scheme falls through to UNKNOWN.
            if (scheme == ValidationScheme.OCSP || scheme == ValidationScheme.CRL) {
                return RevocationState.NOT_REVOKED;
            } else if (scheme == ValidationScheme.OCSP_COMMON_PKI || scheme == ValidationScheme.CRLLDAP) {
                return RevocationState.KNOWN_NOT_REVOKED;
            }
        }if (valid == Signal.NONE) {
            return RevocationState.NONE;
        };
        return RevocationState.UNKNOWN; 

    }
}
