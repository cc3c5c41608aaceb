/* Stand-in for the maker's ASN.1 library (not available): a qualifier of a signature policy (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.List;

/**
 * SigPolicyQualifierInfo ::= SEQUENCE { sigPolicyQualifierId OBJECT IDENTIFIER, sigQualifier ANY }
 */
public class SigPolicyQualifierInfo extends ANY {

	static final String SP_URI = "1.2.840.113549.1.9.16.5.1";
	static final String SP_USER_NOTICE = "1.2.840.113549.1.9.16.5.2";

	private final OBJECTIDENTIFIER sigPolicyQualifierId;
	private final ANY sigQualifier;

	public SigPolicyQualifierInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected SigPolicyQualifierInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2) {
			throw new ParseException("Bad SigPolicyQualifierInfo");
		}
		this.sigPolicyQualifierId = e.get(0).toANY(OBJECTIDENTIFIER.class);
		ANY qualifier = e.get(1).toANY();
		if (SP_USER_NOTICE.equals(sigPolicyQualifierId.getOID())) {
			try {
				qualifier = new SPUserNotice(e.get(1));
			} catch (ParseException ex) {
				// keep the plain value
			}
		}
		this.sigQualifier = qualifier;
	}

	public OBJECTIDENTIFIER getSigPolicyQualifierId() {
		return sigPolicyQualifierId;
	}

	/**
	 * The qualifier: an IA5String for SPuri, an SPUserNotice for the user notice, else the value
	 * typed by its universal tag.
	 */
	public ANY getSigQualifier() {
		return sigQualifier;
	}

	/**
	 * The URI of an SPuri qualifier, or null.
	 */
	String getURI() {
		return SP_URI.equals(sigPolicyQualifierId.getOID()) && sigQualifier instanceof IA5String
				? sigQualifier.getValueAsString() : null;
	}
}
