/* Stand-in for the maker's algorithm registry (not available): a digest algorithm. */
package de.dalrefen.algorithm_identifier;

/**
 * A digest algorithm. {@link AlgorithmService} hands out one instance per algorithm, so equals is identity.
 */
public interface DigestAlgorithm extends Algorithm {
}
