/* Stand-in for the maker's algorithm registry (not available): a public-key algorithm as named by a key or a CMS SignerInfo. */
package de.dalrefen.algorithm_identifier;

/**
 * A public-key algorithm as a CMS SignerInfo may name it in place of a signature algorithm (rsaEncryption, id-dsa,
 * id-ecPublicKey). Its JCA name starts with the value of the matching signature base.
 */
public interface CipherAlgorithm extends Algorithm {

	/**
	 * @return the padding the algorithm uses for signatures, null if it has none
	 */
	PaddingAlgorithm getPaddingAlgorithm();
}
