/* Stand-in for the maker's ASN.1 library (not available): IA5String. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class IA5String extends CharString {

	public IA5String(Run run) throws ParseException {
		this(run.next());
	}

	protected IA5String(TLV tlv) throws ParseException {
		super(tlv);
		if (!tlv.isUniversal(TLV.IA5_STRING)) {
			throw new ParseException("IA5String expected");
		}
	}
}
