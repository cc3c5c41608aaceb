/* Stand-in for the maker's ASN.1 library (not available): NamingAuthority of the admission extension, decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

/**
 * NamingAuthority ::= SEQUENCE { namingAuthorityId OBJECT IDENTIFIER OPTIONAL,
 * namingAuthorityUrl IA5String OPTIONAL, namingAuthorityText DirectoryString OPTIONAL }
 */
public class NamingAuthority extends ANY {

	private final OBJECTIDENTIFIER id;
	private final String name;
	private final String uri;

	protected NamingAuthority(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.isismtt.x509.NamingAuthority na;
		try {
			na = org.bouncycastle.asn1.isismtt.x509.NamingAuthority.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad NamingAuthority: " + e.getMessage(), e);
		}
		this.id = na.getNamingAuthorityId() == null ? null : new OBJECTIDENTIFIER(na.getNamingAuthorityId().getId());
		this.name = na.getNamingAuthorityText() == null ? null : na.getNamingAuthorityText().getString();
		this.uri = na.getNamingAuthorityUrl();
	}

	public OBJECTIDENTIFIER getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getURI() {
		return uri;
	}

	@Override
	public String getValueAsString() {
		return id + " " + name + " " + uri;
	}
}
