/* Stand-in for the maker's ASN.1 library (not available): the unsigned attributes of a CMS signer. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

/**
 * UnsignedAttributes ::= SET SIZE (1..MAX) OF Attribute (in a SignerInfo tagged [1] IMPLICIT).
 */
public class UnsignedAttributes extends SignedAttributes {

	public UnsignedAttributes(Run run) throws ParseException {
		super(run);
	}

	protected UnsignedAttributes(TLV tlv) throws ParseException {
		super(tlv);
	}
}
