/* Stand-in for the maker's ASN.1 library (not available): the root of all ASN.1 values; keeps the received encoding and hands decoding and dumps to BouncyCastle. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.util.ASN1Dump;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An ASN.1 value of any type. It keeps the encoding it was read from; fingerprints, digests and
 * {@link #getEncoded()} use exactly these bytes. Two values are equal when they are of the same
 * class and have the same encoding.
 */
public class ANY implements Dumpable {

	private final byte[] encoded;
	private transient ASN1Primitive primitive;

	protected ANY(TLV tlv) {
		this.encoded = tlv.getEncoded();
	}

	protected ANY(byte[] encoded) {
		this.encoded = encoded;
	}

	/**
	 * A copy of the encoding.
	 */
	public byte[] getEncoded() {
		return encoded.clone();
	}

	public void encode(OutputStream out) throws IOException {
		out.write(encoded);
	}

	/**
	 * Upper-case hex digest of the encoding, e.g. getHexedFingerprint("SHA1"). An algorithm the
	 * JCA does not know is an IllegalArgumentException.
	 */
	public String getHexedFingerprint(String algorithm) {
		return Hex.toHexString(digest(algorithm));
	}

	protected byte[] digest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm).digest(encoded);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("Unknown digest algorithm " + algorithm, e);
		}
	}

	/**
	 * The contents octets (without tag and length).
	 */
	public byte[] getValueAsByteArray() {
		try {
			return tlv().getContent();
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The text of a string value; for other values a readable form.
	 */
	public String getValueAsString() {
		ASN1Primitive p = toASN1Primitive();
		if (p == null) {
			return Hex.toHexString(encoded);
		}
		if (p instanceof ASN1String) {
			return ((ASN1String) p).getString();
		}
		return p.toString();
	}

	/**
	 * The class name followed by the structure of the value, one element per line.
	 */
	public void dump(DumpWriter w) throws IOException {
		w.write(getClass().getSimpleName());
		w.indent();
		dumpContent(w);
		w.outdent();
	}

	protected void dumpContent(DumpWriter w) throws IOException {
		ASN1Primitive p = toASN1Primitive();
		String text = p == null ? Hex.toHexString(encoded) : ASN1Dump.dumpAsString(p, false);
		for (String line : text.split("\\R")) {
			if (!line.isEmpty()) {
				w.newLine();
				w.write(line);
			}
		}
	}

	/**
	 * The encoding located again (it is not kept between calls).
	 */
	protected final TLV tlv() throws ParseException {
		return TLV.parse(encoded);
	}

	/**
	 * The value decoded by BouncyCastle, or null if BouncyCastle cannot decode it.
	 */
	protected final ASN1Primitive toASN1Primitive() {
		if (primitive == null) {
			try {
				primitive = ASN1Primitive.fromByteArray(encoded);
			} catch (IOException | RuntimeException e) {
				return null;
			}
		}
		return primitive;
	}

	/**
	 * The encoding of a value built here (not read).
	 */
	protected static byte[] der(org.bouncycastle.asn1.ASN1Encodable value) {
		try {
			return value.toASN1Primitive().getEncoded("DER");
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(encoded, ((ANY) obj).encoded);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(encoded);
	}

	@Override
	public String toString() {
		return getValueAsString();
	}
}
