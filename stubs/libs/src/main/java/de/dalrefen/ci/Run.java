/* Stand-in for the maker's ASN.1 library (not available): a parse cursor over encoded ASN.1 values. */
package de.dalrefen.ci;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

/**
 * Reads one encoded value after the other from a byte source. Creating a run parses nothing; the
 * typed constructors that take a run read the next value from it.
 */
public class Run {

	private final byte[] data;
	private int pos;

	protected Run(byte[] data) {
		this.data = data;
	}

	public static Run create(BSource source) {
		return new Run(source.getBytes());
	}

	public boolean hasNext() {
		return pos < data.length;
	}

	/**
	 * The next complete value (tag, length, contents) of the run.
	 */
	public TLV next() throws ParseException {
		if (!hasNext()) {
			throw new ParseException("No more data at offset " + pos);
		}
		TLV tlv = TLV.read(data, pos, data.length);
		pos = tlv.getEnd();
		return tlv;
	}
}
