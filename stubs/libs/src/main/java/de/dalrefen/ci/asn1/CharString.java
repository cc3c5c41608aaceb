/* Stand-in for the maker's ASN.1 library (not available): the character string types, decoded by BouncyCastle. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;

/**
 * UTF8String, PrintableString, IA5String, BMPString, TeletexString, ... as text.
 */
public class CharString extends ANY {

	private final String value;

	public CharString(Run run) throws ParseException {
		this(run.next());
	}

	protected CharString(TLV tlv) throws ParseException {
		super(tlv);
		ASN1Primitive p = tlv.toASN1();
		if (!(p instanceof ASN1String)) {
			throw new ParseException("Character string expected");
		}
		this.value = ((ASN1String) p).getString();
	}

	@Override
	public String getValueAsString() {
		return value;
	}
}
