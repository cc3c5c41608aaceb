/* Stand-in for the maker's algorithm registry (not available): an algorithm with its name, JCA name, OID and XML-DSig URI. */
package de.dalrefen.algorithm_identifier;

/**
 * An algorithm known to {@link AlgorithmService}. OID and URI are null where the algorithm has none.
 */
public interface Algorithm {

	String getName();

	String getJCAName();

	String getOID();

	String getURI();
}
