/* Stand-in for the maker's ASN.1 library (not available): OtherHashAlgAndValue (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.List;

/**
 * OtherHashAlgAndValue ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashValue OCTET STRING }
 */
public class OtherHashAlgAndValue extends ANY {

	private final AlgorithmIdentifier hashAlgorithm;
	private final OCTETSTRING hashValue;

	public OtherHashAlgAndValue(Run run) throws ParseException {
		this(run.next());
	}

	protected OtherHashAlgAndValue(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2) {
			throw new ParseException("Bad OtherHashAlgAndValue");
		}
		this.hashAlgorithm = new AlgorithmIdentifier(e.get(0).run());
		this.hashValue = e.get(1).toANY(OCTETSTRING.class);
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public OCTETSTRING getHashValue() {
		return hashValue;
	}
}
