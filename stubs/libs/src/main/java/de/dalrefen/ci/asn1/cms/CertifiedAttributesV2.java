/* Stand-in for the maker's ASN.1 library (not available): one certified attribute of signer attributes v2 (ETSI EN 319 122-1). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

/**
 * One element of CertifiedAttributesV2 ::= SEQUENCE OF CHOICE { attributeCertificate [0]
 * AttributeCertificate, otherAttributeCertificate [1] OtherAttributeCertificate }
 */
public class CertifiedAttributesV2 extends ANY {

	private final AttributeCertificate attributeCertificate;

	protected CertifiedAttributesV2(TLV tlv) throws ParseException {
		super(tlv);
		this.attributeCertificate = tlv.isContext(0) ? AttributeCertificate.fromTagged(tlv) : null;
	}

	/**
	 * The attribute certificate, or null for another kind of certificate.
	 */
	public AttributeCertificate getAttributeCertificate() {
		return attributeCertificate;
	}
}
