/* Stand-in for the maker's ASN.1 library (not available): CMS content types and time-stamp attribute identifiers. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;

public final class ContentType {

	/**
	 * id-data (RFC 5652)
	 */
	public static final OBJECTIDENTIFIER id_pkcs7_data = new OBJECTIDENTIFIER("1.2.840.113549.1.7.1");

	/**
	 * id-signedData (RFC 5652)
	 */
	public static final OBJECTIDENTIFIER id_pkcs7_signedData = new OBJECTIDENTIFIER("1.2.840.113549.1.7.2");

	/**
	 * id-ct-TSTInfo (RFC 3161)
	 */
	public static final OBJECTIDENTIFIER id_ct_TSTInfo = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.1.4");

	/**
	 * id-aa-signatureTimeStampToken (RFC 3161), an unsigned attribute
	 */
	public static final OBJECTIDENTIFIER id_aa_timeStampToken = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.14");

	/**
	 * id-aa-ets-contentTimestamp (ETSI EN 319 122-1), a signed attribute
	 */
	public static final OBJECTIDENTIFIER id_aa_content_timeStampToken = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.20");

	private ContentType() {
	}
}
