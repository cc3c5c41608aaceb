/* Stand-in for the maker's ASN.1 library (not available): INTEGER (also read for ENUMERATED). */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1Integer;

import java.math.BigInteger;

/**
 * The value is read from the contents directly, so non-minimal encodings found in the field are
 * accepted.
 */
public class INTEGER extends ANY {

	private final BigInteger value;

	public INTEGER(int value) {
		super(der(new ASN1Integer(value)));
		this.value = BigInteger.valueOf(value);
	}

	public INTEGER(BigInteger value) {
		super(der(new ASN1Integer(value)));
		this.value = value;
	}

	public INTEGER(Run run) throws ParseException {
		this(run.next());
	}

	protected INTEGER(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.isConstructed() || tlv.getContentLength() == 0) {
			throw new ParseException("Bad INTEGER");
		}
		this.value = new BigInteger(tlv.getContent());
	}

	public BigInteger getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return value.toString();
	}
}
