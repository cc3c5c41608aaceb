/* Stand-in for the maker's ASN.1 library (not available): BIT STRING. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;

import java.util.Arrays;

public class BITSTRING extends ANY {

	public BITSTRING(Run run) throws ParseException {
		this(run.next());
	}

	protected BITSTRING(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.isConstructed() || tlv.getContentLength() == 0) {
			throw new ParseException("Bad BIT STRING");
		}
	}

	/**
	 * Number of bits: 8 per octet less the unused bits of the last one.
	 */
	public int getBitLength() {
		byte[] c = super.getValueAsByteArray();
		return (c.length - 1) * 8 - (c[0] & 0x07);
	}

	/**
	 * The octets holding the bits (without the count of unused bits).
	 */
	@Override
	public byte[] getValueAsByteArray() {
		byte[] c = super.getValueAsByteArray();
		return Arrays.copyOfRange(c, 1, c.length);
	}

	@Override
	public String getValueAsString() {
		return Hex.toHexString(getValueAsByteArray());
	}
}
