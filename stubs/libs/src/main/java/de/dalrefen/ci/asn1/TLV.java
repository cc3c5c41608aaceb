/* Stand-in for the maker's ASN.1 library (not available): one encoded value (tag, length, contents) inside a byte array. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Locates one BER/DER value in a byte array without copying it, so that the received encoding of
 * every part stays available for digests and signature checks. Definite and indefinite lengths
 * are read.
 */
public final class TLV {

	public static final int UNIVERSAL = 0x00;
	public static final int APPLICATION = 0x40;
	public static final int CONTEXT = 0x80;

	public static final int BOOLEAN = 1;
	public static final int INTEGER = 2;
	public static final int BIT_STRING = 3;
	public static final int OCTET_STRING = 4;
	public static final int NULL = 5;
	public static final int OBJECT_IDENTIFIER = 6;
	public static final int ENUMERATED = 10;
	public static final int SEQUENCE = 16;
	public static final int SET = 17;
	public static final int IA5_STRING = 22;
	public static final int UTC_TIME = 23;
	public static final int GENERALIZED_TIME = 24;

	private final byte[] buf;
	private final int start;
	private final int contentStart;
	private final int contentEnd;
	private final int end;
	private final int tagClass;
	private final int tagNo;
	private final boolean constructed;

	private TLV(byte[] buf, int start, int contentStart, int contentEnd, int end, int tagClass, int tagNo,
			boolean constructed) {
		this.buf = buf;
		this.start = start;
		this.contentStart = contentStart;
		this.contentEnd = contentEnd;
		this.end = end;
		this.tagClass = tagClass;
		this.tagNo = tagNo;
		this.constructed = constructed;
	}

	/**
	 * The whole array must be one value (trailing bytes are ignored).
	 */
	public static TLV parse(byte[] encoded) throws ParseException {
		return read(encoded, 0, encoded.length);
	}

	/**
	 * Reads the value that starts at off and ends at or before limit.
	 */
	public static TLV read(byte[] buf, int off, int limit) throws ParseException {
		int p = off;
		if (p >= limit) {
			throw new ParseException("No data at offset " + off);
		}
		int b = buf[p++] & 0xFF;
		int tagClass = b & 0xC0;
		boolean constructed = (b & 0x20) != 0;
		int tagNo = b & 0x1F;
		if (tagNo == 0x1F) {
			tagNo = 0;
			do {
				if (p >= limit || tagNo > (Integer.MAX_VALUE >> 7)) {
					throw new ParseException("Bad tag at offset " + off);
				}
				b = buf[p++] & 0xFF;
				tagNo = (tagNo << 7) | (b & 0x7F);
			} while ((b & 0x80) != 0);
		}
		if (p >= limit) {
			throw new ParseException("Missing length at offset " + off);
		}
		int l = buf[p++] & 0xFF;
		if (l == 0x80) {
			if (!constructed) {
				throw new ParseException("Indefinite length of a primitive value at offset " + off);
			}
			int q = p;
			while (true) {
				if (q + 2 > limit) {
					throw new ParseException("Missing end-of-contents of the value at offset " + off);
				}
				if (buf[q] == 0 && buf[q + 1] == 0) {
					return new TLV(buf, off, p, q, q + 2, tagClass, tagNo, true);
				}
				q = read(buf, q, limit).end;
			}
		}
		long len = l;
		if (l > 0x80) {
			int n = l & 0x7F;
			if (n > 4) {
				throw new ParseException("Length too long at offset " + off);
			}
			len = 0;
			for (int i = 0; i < n; i++) {
				if (p >= limit) {
					throw new ParseException("Truncated length at offset " + off);
				}
				len = (len << 8) | (buf[p++] & 0xFF);
			}
		}
		if (p + len > limit) {
			throw new ParseException("Value at offset " + off + " is truncated");
		}
		return new TLV(buf, off, p, (int) (p + len), (int) (p + len), tagClass, tagNo, constructed);
	}

	public int getTagClass() {
		return tagClass;
	}

	public int getTagNo() {
		return tagNo;
	}

	public boolean isConstructed() {
		return constructed;
	}

	public boolean isUniversal(int no) {
		return tagClass == UNIVERSAL && tagNo == no;
	}

	public boolean isContext(int no) {
		return tagClass == CONTEXT && tagNo == no;
	}

	/**
	 * Offset just behind the value.
	 */
	public int getEnd() {
		return end;
	}

	public int getContentLength() {
		return contentEnd - contentStart;
	}

	/**
	 * A copy of the received encoding of the whole value.
	 */
	public byte[] getEncoded() {
		return Arrays.copyOfRange(buf, start, end);
	}

	/**
	 * The contents octets. For a constructed (BER) string the contents of its segments are
	 * joined; for any other constructed value the raw contents are returned.
	 */
	public byte[] getContent() throws ParseException {
		if (!constructed || !isString()) {
			return Arrays.copyOfRange(buf, contentStart, contentEnd);
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (TLV child : getChildren()) {
			byte[] c = child.getContent();
			out.write(c, 0, c.length);
		}
		return out.toByteArray();
	}

	/**
	 * Writes what {@link #getContent()} returns without copying it first.
	 */
	public void writeContent(OutputStream out) throws IOException {
		if (!constructed || !isString()) {
			out.write(buf, contentStart, contentEnd - contentStart);
			return;
		}
		try {
			for (TLV child : getChildren()) {
				child.writeContent(out);
			}
		} catch (ParseException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private boolean isString() {
		return tagClass != UNIVERSAL || tagNo == OCTET_STRING || tagNo == BIT_STRING
				|| (tagNo >= 12 && tagNo <= 30 && tagNo != SEQUENCE && tagNo != SET && tagNo != UTC_TIME
						&& tagNo != GENERALIZED_TIME);
	}

	/**
	 * The values inside a constructed value.
	 */
	public List<TLV> getChildren() throws ParseException {
		if (!constructed) {
			throw new ParseException("Primitive value has no elements (tag " + tagNo + ")");
		}
		List<TLV> children = new ArrayList<TLV>();
		int p = contentStart;
		while (p < contentEnd) {
			TLV child = read(buf, p, contentEnd);
			children.add(child);
			p = child.end;
		}
		return children;
	}

	/**
	 * The elements of a SEQUENCE or SET; anything else is a ParseException.
	 */
	public List<TLV> getElements(int universalTag) throws ParseException {
		if (!isUniversal(universalTag)) {
			throw new ParseException("Expected universal tag " + universalTag + " but found class " + tagClass
					+ " tag " + tagNo);
		}
		return getChildren();
	}

	/**
	 * The single value inside an explicitly tagged value.
	 */
	public TLV getExplicit() throws ParseException {
		List<TLV> children = getChildren();
		if (children.size() != 1) {
			throw new ParseException("Explicit tag [" + tagNo + "] must hold one value");
		}
		return children.get(0);
	}

	/**
	 * A run over this value alone.
	 */
	public Run run() {
		return Run.create(new BSource(getEncoded()));
	}

	/**
	 * The value decoded by BouncyCastle.
	 */
	public ASN1Primitive toASN1() throws ParseException {
		try {
			return ASN1Primitive.fromByteArray(getEncoded());
		} catch (IOException | RuntimeException e) {
			throw new ParseException("Cannot decode value: " + e.getMessage(), e);
		}
	}

	/**
	 * The value as the matching class for its universal tag (OBJECTIDENTIFIER, INTEGER,
	 * OCTETSTRING, BITSTRING, NULL, IA5String, CharString, Time), or as plain ANY (also when the
	 * value does not decode as its tag says).
	 */
	public ANY toANY() {
		try {
			return toUniversal();
		} catch (ParseException e) {
			return new ANY(this);
		}
	}

	private ANY toUniversal() throws ParseException {
		if (tagClass == UNIVERSAL) {
			switch (tagNo) {
			case OBJECT_IDENTIFIER:
				return new OBJECTIDENTIFIER(this);
			case INTEGER:
			case ENUMERATED:
				return new INTEGER(this);
			case OCTET_STRING:
				return new OCTETSTRING(this);
			case BIT_STRING:
				return new BITSTRING(this);
			case NULL:
				return new NULL(this);
			case UTC_TIME:
			case GENERALIZED_TIME:
				return new Time(this);
			case IA5_STRING:
				return new IA5String(this);
			default:
				if (isString()) {
					return new CharString(this);
				}
			}
		}
		return new ANY(this);
	}

	/**
	 * {@link #toANY()} that must give the expected class.
	 */
	public <T extends ANY> T toANY(Class<T> expected) throws ParseException {
		ANY any = toANY();
		if (!expected.isInstance(any)) {
			throw new ParseException("Expected " + expected.getSimpleName() + " but found " + any.getClass().getSimpleName());
		}
		return expected.cast(any);
	}
}
