/* Stand-in for the maker's ASN.1 library (not available): AdmissionSyntax, the value of the admission extension (Common PKI), decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AdmissionSyntax ::= SEQUENCE { admissionAuthority GeneralName OPTIONAL,
 * contentsOfAdmissions SEQUENCE OF Admissions }
 */
public class AdmissionSyntax extends ANY {

	private final AdmissionAuthority admissionAuthority;
	private final List<Admissions> admissions = new ArrayList<Admissions>();

	public AdmissionSyntax(Run run) throws ParseException {
		this(run.next());
	}

	protected AdmissionSyntax(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.isismtt.x509.AdmissionSyntax as;
		try {
			as = org.bouncycastle.asn1.isismtt.x509.AdmissionSyntax.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad AdmissionSyntax: " + e.getMessage(), e);
		}
		this.admissionAuthority = as.getAdmissionAuthority() == null ? null
				: new AdmissionAuthority(ProfessionInfo.parse(as.getAdmissionAuthority()));
		for (org.bouncycastle.asn1.isismtt.x509.Admissions a : as.getContentsOfAdmissions()) {
			admissions.add(new Admissions(ProfessionInfo.parse(a)));
		}
	}

	/**
	 * The admission authority for all admissions, or null.
	 */
	public AdmissionAuthority getAdmissionAuthority() {
		return admissionAuthority;
	}

	public List<Admissions> getAdmissions() {
		return Collections.unmodifiableList(admissions);
	}
}
