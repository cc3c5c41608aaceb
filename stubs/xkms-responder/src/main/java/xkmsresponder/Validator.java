// Stand-in for an XKMS 2.0 validation server: the certificate check (validity period, chain to the trust anchors, CRL revocation, QC statements).
package xkmsresponder;

import java.security.cert.CRLReason;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

/**
 * Validates one certificate at one time against the trust folder. Each aspect of XKMS 2.0
 * (ValidityInterval, IssuerTrust, Signature, RevocationStatus) gets its own outcome.
 */
class Validator {

	enum Outcome { VALID, INVALID, INDETERMINATE }

	/** The result for one certificate and time. */
	static class Verdict {
		final X509Certificate certificate;
		final Date time;
		final List<X509Certificate> chain = new ArrayList<>();
		Outcome validityInterval;
		Outcome issuerTrust;
		Outcome signature;
		Outcome revocationStatus;
		/** A CRL of the issuer was consulted. */
		boolean crlUsed;
		Date revocationDate;
		CRLReason revocationReason;
		boolean qcCompliance;
		boolean qcSSCD;
		String issuerCountry;

		Verdict(X509Certificate certificate, Date time) {
			this.certificate = certificate;
			this.time = time;
		}

		Outcome status() {
			Outcome[] all = { validityInterval, issuerTrust, signature, revocationStatus };
			Outcome status = Outcome.VALID;
			for (Outcome o : all) {
				if (o == Outcome.INVALID) {
					return Outcome.INVALID;
				}
				if (o == Outcome.INDETERMINATE) {
					status = Outcome.INDETERMINATE;
				}
			}
			return status;
		}

		@Override
		public String toString() {
			return status() + " [validity " + validityInterval + ", issuerTrust " + issuerTrust + ", signature " + signature
					+ ", revocation " + revocationStatus + (revocationDate != null ? " at " + revocationDate + " (" + revocationReason + ")" : "")
					+ "] " + certificate.getSubjectX500Principal() + " at " + time;
		}
	}

	private final TrustFolder trust;

	Validator(TrustFolder trust) {
		this.trust = trust;
	}

	Verdict validate(X509Certificate cert, Date time) {
		Verdict v = new Verdict(cert, time);
		v.chain.add(cert);

		// chain: issuers from the folder, up to a self-signed certificate
		boolean issuerNameKnown = false;
		X509Certificate current = cert;
		// Issuers come only from the trust folder and are matched by subject name and signature
		// alone; unlike PKIX path validation (RFC 5280), no basic constraints, key usage, path
		// length or policy of an issuer is checked, and a chain stops at 10 certificates.
		while (v.chain.size() < 10 && !isSelfSigned(current)) {
			X509Certificate issuer = null;
			for (X509Certificate candidate : trust.anchors) {
				if (candidate.getSubjectX500Principal().equals(current.getIssuerX500Principal()) && !v.chain.contains(candidate)) {
					if (current == cert) {
						issuerNameKnown = true;
					}
					if (verifies(current, candidate)) {
						issuer = candidate;
						break;
					}
				}
			}
			if (issuer == null) {
				break;
			}
			v.chain.add(issuer);
			current = issuer;
		}
		boolean anchor = trust.anchors.contains(cert);
		boolean issuerFound = v.chain.size() > 1;

		v.issuerTrust = anchor || issuerFound ? Outcome.VALID : Outcome.INVALID;
		if (anchor || issuerFound || isSelfSigned(cert)) {
			v.signature = Outcome.VALID;
		} else {
			v.signature = issuerNameKnown ? Outcome.INVALID : Outcome.INDETERMINATE;
		}

		v.validityInterval = Outcome.VALID;
		for (X509Certificate c : v.chain) {
			if (time.before(c.getNotBefore()) || time.after(c.getNotAfter())) {
				v.validityInterval = Outcome.INVALID;
			}
		}

		checkRevocation(v, anchor);
		readQCStatements(v);
		v.issuerCountry = country(cert);
		return v;
	}

	private void checkRevocation(Verdict v, boolean anchor) {
		if (isSelfSigned(v.certificate)) {
			v.revocationStatus = Outcome.VALID;
			return;
		}
		if (v.chain.size() < 2) {
			v.revocationStatus = anchor ? Outcome.VALID : Outcome.INDETERMINATE;
			return;
		}
		X509Certificate issuer = v.chain.get(1);
		v.revocationStatus = Outcome.INDETERMINATE;
		// Revocation comes only from the folder's CRLs, matched by issuer name and signature;
		// unlike PKIX, thisUpdate and nextUpdate are not checked, and neither OCSP nor CRL
		// distribution points are consulted.
		for (X509CRL crl : trust.crls) {
			if (!crl.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
				continue;
			}
			try {
				crl.verify(issuer.getPublicKey());
			} catch (Exception e) {
				continue;
			}
			v.crlUsed = true;
			if (v.revocationStatus == Outcome.INDETERMINATE) {
				v.revocationStatus = Outcome.VALID;
			}
			X509CRLEntry entry = crl.getRevokedCertificate(v.certificate);
			if (entry != null && !entry.getRevocationDate().after(v.time) && entry.getRevocationReason() != CRLReason.REMOVE_FROM_CRL) {
				v.revocationStatus = Outcome.INVALID;
				v.revocationDate = entry.getRevocationDate();
				v.revocationReason = entry.getRevocationReason() != null ? entry.getRevocationReason() : CRLReason.UNSPECIFIED;
			}
		}
	}

	private static void readQCStatements(Verdict v) {
		byte[] ext = v.certificate.getExtensionValue(Extension.qCStatements.getId());
		if (ext == null) {
			return;
		}
		try {
			ASN1Sequence statements = ASN1Sequence.getInstance(ASN1OctetString.getInstance(ext).getOctets());
			for (ASN1Encodable e : statements) {
				QCStatement statement = QCStatement.getInstance(e);
				if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.equals(statement.getStatementId())) {
					v.qcCompliance = true;
				} else if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcSSCD.equals(statement.getStatementId())) {
					v.qcSSCD = true;
				}
			}
		} catch (RuntimeException e) {
			System.err.println("Unreadable QCStatements in " + v.certificate.getSubjectX500Principal() + ": " + e);
		}
	}

	private static String country(X509Certificate cert) {
		X500Name issuer = X500Name.getInstance(cert.getIssuerX500Principal().getEncoded());
		RDN[] rdns = issuer.getRDNs(BCStyle.C);
		return rdns.length > 0 ? IETFUtils.valueToString(rdns[0].getFirst().getValue()) : null;
	}

	static boolean isSelfSigned(X509Certificate cert) {
		return cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) && verifies(cert, cert);
	}

	private static boolean verifies(X509Certificate cert, X509Certificate issuer) {
		try {
			cert.verify(issuer.getPublicKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
