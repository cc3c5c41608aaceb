/* Stand-in for the maker's algorithm registry (not available): a padding of RSA signatures. */
package de.dalrefen.algorithm_identifier;

/**
 * A padding of RSA signatures: named "PKCS1-v1_5" or "PSS".
 */
public interface PaddingAlgorithm extends Algorithm {
}
