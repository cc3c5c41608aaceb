/* Stand-in for the maker's PDF toolbox (not available): the AdES level reached by a signature. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public enum ComplianceLevel {
	NONE,
	B,
	T,
	LT,
	LTV;
}
