/* Stand-in for the maker's algorithm registry (not available): the public-key base algorithms of signatures. */
package de.dalrefen.algorithm_identifier.gen;

public enum SignatureAlgorithmBase {

	RSA,

	DSA,

	ECDSA;

	/**
	 * @param value the name of the base algorithm, e.g. "ECDSA"
	 * @return the base algorithm of that name
	 * @throws IllegalArgumentException for any other name
	 */
	public static SignatureAlgorithmBase fromValue(String value) {
		return valueOf(value);
	}
}
