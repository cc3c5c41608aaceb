/* Stand-in for the maker's algorithm catalogue (not available): a key parameter of a signature algorithm, as a bit length. */
package de.dalrefen.algorithm_catalog;

/**
 * A key parameter: "moduluslength" (RSA), "plength" and "qlength" (DSA), "qlength" (order of the EC base point), each
 * a bit length.
 */
public class Parameter {

	private final String name;
	private final int value;

	public Parameter(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
