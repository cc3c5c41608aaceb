/* Stand-in for the maker's ASN.1 library (not available): Admissions of the admission extension, decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Admissions ::= SEQUENCE { admissionAuthority [0] EXPLICIT GeneralName OPTIONAL,
 * namingAuthority [1] EXPLICIT NamingAuthority OPTIONAL, professionInfos SEQUENCE OF ProfessionInfo }
 */
public class Admissions extends ANY {

	private final AdmissionAuthority admissionAuthority;
	private final NamingAuthority namingAuthority;
	private final List<ProfessionInfo> professionInfos = new ArrayList<ProfessionInfo>();

	protected Admissions(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.isismtt.x509.Admissions a;
		try {
			a = org.bouncycastle.asn1.isismtt.x509.Admissions.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad Admissions: " + e.getMessage(), e);
		}
		this.admissionAuthority = a.getAdmissionAuthority() == null ? null
				: new AdmissionAuthority(ProfessionInfo.parse(a.getAdmissionAuthority()));
		this.namingAuthority = a.getNamingAuthority() == null ? null
				: new NamingAuthority(ProfessionInfo.parse(a.getNamingAuthority()));
		for (org.bouncycastle.asn1.isismtt.x509.ProfessionInfo pi : a.getProfessionInfos()) {
			professionInfos.add(new ProfessionInfo(ProfessionInfo.parse(pi)));
		}
	}

	/**
	 * The admission authority of these admissions, or null.
	 */
	public AdmissionAuthority getAdmissionAuthority() {
		return admissionAuthority;
	}

	/**
	 * The naming authority of these admissions, or null.
	 */
	public NamingAuthority getNamingAuthority() {
		return namingAuthority;
	}

	public List<ProfessionInfo> getProfessionInfos() {
		return Collections.unmodifiableList(professionInfos);
	}
}
