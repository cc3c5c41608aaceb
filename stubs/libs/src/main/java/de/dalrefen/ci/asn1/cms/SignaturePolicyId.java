/* Stand-in for the maker's ASN.1 library (not available): an explicit signature policy (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SignaturePolicyId ::= SEQUENCE { sigPolicyId SigPolicyId, sigPolicyHash SigPolicyHash,
 * sigPolicyQualifiers SEQUENCE SIZE (1..MAX) OF SigPolicyQualifierInfo OPTIONAL }
 */
public class SignaturePolicyId extends SignaturePolicyIdentifier {

	private final OBJECTIDENTIFIER sigPolicyId;
	private final OtherHashAlgAndValue sigPolicyHash;
	private final List<SigPolicyQualifierInfo> qualifiers = new ArrayList<SigPolicyQualifierInfo>();

	protected SignaturePolicyId(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 2 || e.size() > 3) {
			throw new ParseException("Bad SignaturePolicyId");
		}
		this.sigPolicyId = e.get(0).toANY(OBJECTIDENTIFIER.class);
		this.sigPolicyHash = new OtherHashAlgAndValue(e.get(1));
		if (e.size() == 3) {
			for (TLV q : e.get(2).getElements(TLV.SEQUENCE)) {
				qualifiers.add(new SigPolicyQualifierInfo(q));
			}
		}
	}

	public OBJECTIDENTIFIER getSigPolicyId() {
		return sigPolicyId;
	}

	public OtherHashAlgAndValue getSigPolicyHash() {
		return sigPolicyHash;
	}

	/**
	 * The qualifiers; empty when absent.
	 */
	public List<SigPolicyQualifierInfo> getSigPolicyQualifiers() {
		return Collections.unmodifiableList(qualifiers);
	}

	/**
	 * The policy OID, followed by the URI of an SPuri qualifier in parentheses if there is one,
	 * e.g. "1.2.3.4 (http://example.org/policy.pdf)".
	 */
	public String getDisplayText() {
		for (SigPolicyQualifierInfo q : qualifiers) {
			String uri = q.getURI();
			if (uri != null) {
				return sigPolicyId.getOID() + " (" + uri + ")";
			}
		}
		return sigPolicyId.getOID();
	}

	@Override
	public String getValueAsString() {
		return getDisplayText();
	}
}
