/* Stand-in for the maker's ASN.1 library (not available): ProfessionInfo of the admission extension, decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.DirectoryString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ProfessionInfo ::= SEQUENCE { namingAuthority [0] EXPLICIT NamingAuthority OPTIONAL,
 * professionItems SEQUENCE OF DirectoryString, professionOIDs SEQUENCE OF OBJECT IDENTIFIER
 * OPTIONAL, registrationNumber PrintableString OPTIONAL, addProfessionInfo OCTET STRING OPTIONAL }
 */
public class ProfessionInfo extends ANY {

	private final NamingAuthority namingAuthority;
	private final List<CharString> professionItems = new ArrayList<CharString>();
	private final List<OBJECTIDENTIFIER> professionOIDs = new ArrayList<OBJECTIDENTIFIER>();
	private final String registrationNumber;
	private final OCTETSTRING addProfessionInfo;

	protected ProfessionInfo(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.isismtt.x509.ProfessionInfo pi;
		try {
			pi = org.bouncycastle.asn1.isismtt.x509.ProfessionInfo.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad ProfessionInfo: " + e.getMessage(), e);
		}
		this.namingAuthority = pi.getNamingAuthority() == null ? null : new NamingAuthority(parse(pi.getNamingAuthority()));
		for (DirectoryString item : pi.getProfessionItems()) {
			professionItems.add(parse(item).toANY(CharString.class));
		}
		if (pi.getProfessionOIDs() != null) {
			for (ASN1ObjectIdentifier oid : pi.getProfessionOIDs()) {
				professionOIDs.add(new OBJECTIDENTIFIER(oid.getId()));
			}
		}
		this.registrationNumber = pi.getRegistrationNumber();
		this.addProfessionInfo = pi.getAddProfessionInfo() == null ? null
				: parse(pi.getAddProfessionInfo()).toANY(OCTETSTRING.class);
	}

	static TLV parse(ASN1Encodable value) throws ParseException {
		try {
			return TLV.parse(value.toASN1Primitive().getEncoded("DER"));
		} catch (java.io.IOException e) {
			throw new ParseException(e.getMessage(), e);
		}
	}

	/**
	 * The additional profession information, or null.
	 */
	public OCTETSTRING getAddProfessionInfo() {
		return addProfessionInfo;
	}

	/**
	 * The naming authority of this profession info, or null.
	 */
	public NamingAuthority getNamingAuthority() {
		return namingAuthority;
	}

	public List<CharString> getProfessionItems() {
		return Collections.unmodifiableList(professionItems);
	}

	/**
	 * The profession OIDs; empty when absent.
	 */
	public List<OBJECTIDENTIFIER> getProfessionOIDs() {
		return Collections.unmodifiableList(professionOIDs);
	}

	/**
	 * The registration number, or null.
	 */
	public String getRegistrationNumber() {
		return registrationNumber;
	}
}
