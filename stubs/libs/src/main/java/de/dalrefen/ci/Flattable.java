/* Stand-in for the maker's ASN.1 library (not available): names the bundle of readable texts. */
package de.dalrefen.ci;

/**
 * Values that have a readable text. The resource bundle of the same name
 * (de/dalrefen/ci/Flattable*.properties) maps object identifiers, e.g. the profession OIDs of
 * the admission extension, to those texts.
 */
public interface Flattable {
}
