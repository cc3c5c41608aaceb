/* Stand-in for the maker's ASN.1 library (not available): one element of CMS RevocationInfoChoices. */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.TLV;

/**
 * RevocationInfoChoice ::= CHOICE { crl CertificateList, other [1] IMPLICIT
 * OtherRevocationInfoFormat }; an element of neither kind is a plain RevocationInfoChoice.
 */
public class RevocationInfoChoice extends ANY {

	protected RevocationInfoChoice(TLV tlv) {
		super(tlv);
	}
}
