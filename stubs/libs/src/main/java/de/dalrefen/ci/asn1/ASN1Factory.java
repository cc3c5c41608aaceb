/* Stand-in for the maker's ASN.1 library (not available): builds a typed value from a run. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public interface ASN1Factory<T extends ANY> {

	/**
	 * Decodes the next value of the run.
	 */
	T generate(Run run) throws ParseException;
}
