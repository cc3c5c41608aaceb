/* Stand-in for the maker's ASN.1 library (not available): the ResponderID of an OCSP response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Name;

/**
 * ResponderID ::= CHOICE { byName [1] Name, byKey [2] KeyHash }
 */
public class ResponderID extends ANY {

	private final Name name;
	private final OCTETSTRING keyHash;

	protected ResponderID(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.isContext(1)) {
			this.name = new Name(tlv.getExplicit().run());
			this.keyHash = null;
		} else if (tlv.isContext(2)) {
			this.name = null;
			this.keyHash = tlv.getExplicit().toANY(OCTETSTRING.class);
		} else {
			throw new ParseException("Bad ResponderID");
		}
	}

	/**
	 * The responder's name, or null when it is identified by key.
	 */
	public Name getName() {
		return name;
	}

	/**
	 * The SHA-1 hash of the responder's public key, or null when it is identified by name.
	 */
	public OCTETSTRING getKeyHash() {
		return keyHash;
	}

	@Override
	public String getValueAsString() {
		return name != null ? name.getAsString() : "byKey " + keyHash.getValueAsString();
	}
}
