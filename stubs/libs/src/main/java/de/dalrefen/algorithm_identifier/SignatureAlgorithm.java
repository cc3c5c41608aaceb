/* Stand-in for the maker's algorithm registry (not available): a signature algorithm made of base, digest, padding and format. */
package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

/**
 * A signature algorithm: a public-key base algorithm with a digest, for RSA a padding, and for signature values not
 * in the usual encoding a format.
 */
public interface SignatureAlgorithm extends Algorithm {

	SignatureAlgorithmBase getBaseAlgorithm();

	DigestAlgorithm getDigestAlgorithm();

	/**
	 * @return the padding, null for DSA and ECDSA
	 */
	PaddingAlgorithm getPaddingAlgorithm();

	/**
	 * @return the format of the signature value, null for the usual (DER) encoding
	 */
	FormatAlgorithm getFormatAlgorithm();
}
