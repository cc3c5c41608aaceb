/* Stand-in for the maker's ASN.1 library (not available): the signer attributes v2 attribute (ETSI EN 319 122-1). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SignerAttributeV2 ::= SEQUENCE { claimedAttributes [0] ClaimedAttributes OPTIONAL,
 * certifiedAttributesV2 [1] CertifiedAttributesV2 OPTIONAL, signedAssertions [2]
 * SignedAssertions OPTIONAL }; explicit and implicit tagging are both read.
 */
public class SignerAttributeV2 extends ANY {

	private final List<CertifiedAttributesV2> certifiedAttributes;

	public SignerAttributeV2(Run run) throws ParseException {
		this(run.next());
	}

	protected SignerAttributeV2(TLV tlv) throws ParseException {
		super(tlv);
		List<CertifiedAttributesV2> certified = null;
		for (TLV e : tlv.getElements(TLV.SEQUENCE)) {
			if (e.isContext(1)) {
				List<TLV> choices = e.getChildren();
				if (choices.size() == 1 && choices.get(0).isUniversal(TLV.SEQUENCE)) {
					choices = choices.get(0).getChildren();
				}
				certified = new ArrayList<CertifiedAttributesV2>();
				for (TLV c : choices) {
					certified.add(new CertifiedAttributesV2(c));
				}
			}
		}
		this.certifiedAttributes = certified;
	}

	/**
	 * The certified attributes, or null when absent.
	 */
	public List<CertifiedAttributesV2> getCertifiedAttributes() {
		return certifiedAttributes == null ? null : Collections.unmodifiableList(certifiedAttributes);
	}
}
