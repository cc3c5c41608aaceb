/* Stand-in for the maker's ASN.1 library (not available): the signed attributes of a CMS signer. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SignedAttributes ::= SET SIZE (1..MAX) OF Attribute (in a SignerInfo tagged [0] IMPLICIT).
 */
public class SignedAttributes extends ANY {

	private final Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = new LinkedHashMap<OBJECTIDENTIFIER, List<SignedAttribute>>();

	public SignedAttributes(Run run) throws ParseException {
		this(run.next());
	}

	protected SignedAttributes(TLV tlv) throws ParseException {
		super(tlv);
		for (TLV a : tlv.getChildren()) {
			SignedAttribute attribute = new SignedAttribute(a.run());
			attributes.computeIfAbsent(attribute.getType(), k -> new ArrayList<SignedAttribute>()).add(attribute);
		}
	}

	/**
	 * The attributes by type, in the order of their first appearance.
	 */
	public Map<OBJECTIDENTIFIER, List<SignedAttribute>> getAttributes() {
		return Collections.unmodifiableMap(attributes);
	}

	/**
	 * The first value of the first attribute of this type, or null.
	 */
	public ANY getValue(OBJECTIDENTIFIER type) {
		List<ANY> values = getValues(type);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/**
	 * The values of all attributes of this type, or null when there is no such attribute.
	 */
	public List<ANY> getValues(OBJECTIDENTIFIER type) {
		List<SignedAttribute> list = attributes.get(type);
		if (list == null) {
			return null;
		}
		List<ANY> values = new ArrayList<ANY>();
		for (SignedAttribute a : list) {
			values.addAll(a.getValues());
		}
		return values;
	}

	/**
	 * The received encoding with the tag set to SET OF: the bytes the signature is over.
	 */
	byte[] getSignedBytes() {
		byte[] encoding = getEncoded();
		encoding[0] = 0x31;
		return encoding;
	}

	/**
	 * The DER encoding of the SET OF signed attributes (elements sorted), or null if
	 * BouncyCastle cannot read them.
	 */
	byte[] getDERSignedBytes() {
		try {
			return ASN1Set.getInstance(ASN1Primitive.fromByteArray(getSignedBytes())).getEncoded(ASN1Encoding.DER);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
