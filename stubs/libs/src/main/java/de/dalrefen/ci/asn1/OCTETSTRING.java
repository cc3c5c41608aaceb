/* Stand-in for the maker's ASN.1 library (not available): OCTET STRING (also implicitly tagged ones). */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The octets of a constructed (BER) string are joined.
 */
public class OCTETSTRING extends ANY {

	public OCTETSTRING(Run run) throws ParseException {
		this(run.next());
	}

	protected OCTETSTRING(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.getTagClass() == TLV.UNIVERSAL && tlv.getTagNo() != TLV.OCTET_STRING) {
			throw new ParseException("OCTET STRING expected");
		}
	}

	/**
	 * A copy of the octets.
	 */
	public byte[] getOctets() {
		return getValueAsByteArray();
	}

	/**
	 * Writes the octets (without tag and length).
	 */
	public void writeContent(OutputStream out) throws IOException {
		try {
			tlv().writeContent(out);
		} catch (ParseException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The octets in upper-case hex.
	 */
	@Override
	public String getValueAsString() {
		return Hex.toHexString(getOctets());
	}
}
