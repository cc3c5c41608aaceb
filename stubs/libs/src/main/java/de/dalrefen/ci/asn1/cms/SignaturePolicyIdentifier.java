/* Stand-in for the maker's ASN.1 library (not available): the signature policy identifier attribute (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1Factory;
import de.dalrefen.ci.asn1.TLV;

/**
 * SignaturePolicyIdentifier ::= CHOICE { signaturePolicyId SignaturePolicyId,
 * signaturePolicyImplied SignaturePolicyImplied }
 */
public abstract class SignaturePolicyIdentifier extends ANY {

	/**
	 * Reads a {@link SignaturePolicyId} or a {@link SignaturePolicyImplied} (NULL).
	 */
	public static final ASN1Factory<SignaturePolicyIdentifier> Factory = run -> {
		TLV tlv = run.next();
		if (tlv.isUniversal(TLV.NULL)) {
			return new SignaturePolicyImplied(tlv);
		}
		return new SignaturePolicyId(tlv);
	};

	protected SignaturePolicyIdentifier(TLV tlv) {
		super(tlv);
	}
}
