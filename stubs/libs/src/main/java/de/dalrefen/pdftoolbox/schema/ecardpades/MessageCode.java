/* Stand-in for the maker's PDF toolbox (not available): the codes of the verify-result messages that the PAdES plug-in reads. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

/**
 * Codes of a {@link Message}. The first two belong to a revision, the others to a signature.
 */
public enum MessageCode {
	COULD_NOT_PARSE_DOCUMENT,
	DOCUMENT_ENCRYPTED,
	NO_SIGNING_CERTIFICATE_ENTRY,
	NO_PADES_CONFORM_CMS_CONTENTTYPE,
	NO_CERT_ENTRY_ALLOWED_INSIDE_SIGNATURE_DICTIONARY,
	NO_SIGNINGTIME_ALLOWED_INSIDE_CMS,
	COULD_NOT_PARSE_SIGNATURE,
	UNKNOWN_SUBFILTER,
	MORE_THAN_ONE_SIGNINFO,
	BYTE_RANGE_GAP_SHORTER_THAN_SIGNATURE,
	ENVELOPED_CMS_NOT_ALLOWED_INSIDE_PDF_SIGNATURE,
	BYTE_RANGE_CONTAIN_MORE_THAN_ONE_GAP,
	BYTE_RANGE_GAP_LONGER_THAN_SIGNATURE;
}
