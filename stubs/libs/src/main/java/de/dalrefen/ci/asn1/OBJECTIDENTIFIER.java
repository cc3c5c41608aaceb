/* Stand-in for the maker's ASN.1 library (not available): OBJECT IDENTIFIER, handed to BouncyCastle's ASN1ObjectIdentifier. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Equal to every OBJECTIDENTIFIER (of any subclass) with the same dotted value.
 */
public class OBJECTIDENTIFIER extends ANY {

	private final String oid;

	/**
	 * An invalid dotted value is an IllegalArgumentException.
	 */
	public OBJECTIDENTIFIER(String oid) {
		this(new ASN1ObjectIdentifier(oid));
	}

	private OBJECTIDENTIFIER(ASN1ObjectIdentifier oid) {
		super(der(oid));
		this.oid = oid.getId();
	}

	public OBJECTIDENTIFIER(Run run) throws ParseException {
		this(run.next());
	}

	protected OBJECTIDENTIFIER(TLV tlv) throws ParseException {
		super(tlv);
		if (!tlv.isUniversal(TLV.OBJECT_IDENTIFIER)) {
			throw new ParseException("OBJECT IDENTIFIER expected");
		}
		try {
			this.oid = ASN1ObjectIdentifier.getInstance(tlv.toASN1()).getId();
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad OBJECT IDENTIFIER: " + e.getMessage(), e);
		}
	}

	public static OBJECTIDENTIFIER valueOf(String oid) {
		return new OBJECTIDENTIFIER(oid);
	}

	/**
	 * The dotted value, e.g. "1.2.840.113549.1.7.1".
	 */
	public String getOID() {
		return oid;
	}

	@Override
	public String getValueAsString() {
		return oid;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OBJECTIDENTIFIER && oid.equals(((OBJECTIDENTIFIER) obj).oid);
	}

	@Override
	public int hashCode() {
		return oid.hashCode();
	}

	@Override
	public String toString() {
		return oid;
	}
}
