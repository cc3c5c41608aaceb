/* Stand-in for the maker's ASN.1 library (not available): an X.509 CRL, checked by BouncyCastle's CertificateList. */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.Date;

/**
 * CertificateList ::= SEQUENCE { tbsCertList TBSCertList, signatureAlgorithm
 * AlgorithmIdentifier, signatureValue BIT STRING }
 */
public class CertificateList extends RevocationInfoChoice {

	private final String issuer;
	private final Date thisUpdate;
	private final Date nextUpdate;

	public CertificateList(Run run) throws ParseException {
		this(run.next());
	}

	protected CertificateList(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.x509.CertificateList crl;
		try {
			crl = org.bouncycastle.asn1.x509.CertificateList.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad CertificateList: " + e.getMessage(), e);
		}
		this.issuer = crl.getIssuer().toString();
		this.thisUpdate = crl.getThisUpdate().getDate();
		this.nextUpdate = crl.getNextUpdate() == null ? null : crl.getNextUpdate().getDate();
	}

	@Override
	public String getValueAsString() {
		return "CRL of " + issuer + ", thisUpdate " + thisUpdate.toInstant()
				+ (nextUpdate == null ? "" : ", nextUpdate " + nextUpdate.toInstant());
	}
}
