/* Stand-in for the maker's XAdES toolbox (not available): the XAdES signature forms, ordered from the weakest to the strongest. */
package de.dalrefen.xadestoolbox.xml.signature;

/**
 * XAdES signature forms. The order of the constants is the order of the forms: a form counts as
 * reached when its ordinal is at least the ordinal of the required form.
 */
public enum SignatureForm {

	BES,

	EPES,

	T,

	C,

	X,

	XL,

	A;
}
