/* Stand-in for the maker's algorithm catalogue (not available): what an algorithm is used for, by the signer or by the verifier. */
package de.dalrefen.algorithm_catalog;

public enum Usage {

	SIGN_DATA,

	SIGN_CERTIFICATE,

	SIGN_TIMESTAMP,

	VERIFY_DATA_SIGNATURE,

	VERIFY_CERTIFICATE_SIGNATURE,

	VERIFY_TIMESTAMP_SIGNATURE;

	/**
	 * @return false for the certificate usages, true for data and time-stamp signatures
	 */
	public boolean isContentSignature() {
		return this != SIGN_CERTIFICATE && this != VERIFY_CERTIFICATE_SIGNATURE;
	}
}
