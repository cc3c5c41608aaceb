/* Stand-in for the maker's ASN.1 library (not available): an implied signature policy (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.TLV;

/**
 * SignaturePolicyImplied ::= NULL
 */
public class SignaturePolicyImplied extends SignaturePolicyIdentifier {

	protected SignaturePolicyImplied(TLV tlv) {
		super(tlv);
	}

	@Override
	public String getValueAsString() {
		return "implied";
	}
}
