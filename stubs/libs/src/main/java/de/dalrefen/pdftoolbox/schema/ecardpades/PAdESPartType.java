/* Stand-in for the maker's PDF toolbox (not available): the PAdES part a signature follows. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

/**
 * BASIC = part 2 (adbe.pkcs7.detached / sha1), ENHANCED = part 3 (ETSI.CAdES.detached),
 * DOCUMENT_TIMESTAMP = part 4 (ETSI.RFC3161), NON_PADES = any other sub-filter.
 */
public enum PAdESPartType {
	NON_PADES,
	BASIC,
	ENHANCED,
	DOCUMENT_TIMESTAMP;
}
