/* Stand-in for the maker's algorithm registry (not available): formats of signature values other than DER. */
package de.dalrefen.algorithm_identifier.gen;

public enum FormatAlgorithm {

	/**
	 * ECDSA signature value as the plain concatenation of r and s (BSI TR-03111).
	 */
	PLAIN
}
