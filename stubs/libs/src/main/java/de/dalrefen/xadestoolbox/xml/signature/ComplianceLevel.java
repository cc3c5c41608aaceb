/* Stand-in for the maker's XAdES toolbox (not available): the baseline levels a XAdES signature complies with. */
package de.dalrefen.xadestoolbox.xml.signature;

/**
 * Baseline levels B, T, LT and LTV; NONE when the signature does not even reach level B.
 */
public enum ComplianceLevel {

	NONE,

	B,

	T,

	LT,

	LTV;
}
