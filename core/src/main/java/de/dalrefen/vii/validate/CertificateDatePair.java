package de.dalrefen.vii.validate;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.xkms.XKMSValidateResult;

import java.util.Date;
import java.util.Objects;

/**
 * Pair of a certificate which is to be validated and
 * a validation time.
 *
 */
public class CertificateDatePair {
	public final Date date;
	public final FlatCertificate certificate;

	/**
	 * The request ID is not part of equals or hashCode, so it can be set after the pair is stored
	 * as a map key without changing which bucket it sits in.
	 */
	private String requestId; // XKMS Validate Request ID

	public CertificateDatePair(XKMSValidateResult result) {
		this(result.getVerificationTime(), result.getCertificate());
	}

	/**
	 *
	 * @param entry is used to determine the validation time and certificate.
	 * The certificate is taken from the parent of the entry and is null if the entry has no parent.
	 *
	 */
	public CertificateDatePair(VIIIdentityEntry entry) {
		this(entry.getVerificationTime(), entry.getParent() != null ? entry.getParent().getCertificate() : null);
	}

	public CertificateDatePair(Date d, FlatCertificate cert) {
		// The date is copied so later changes to the caller's Date cannot change this key's hash.
		// A null date stays null and adds 0 to the hash.
		date = d != null ? new Date(d.getTime()) : null;
		certificate = cert;
	}

	public void setRequestId(String id) {
		this.requestId = id;
	}

	public String getRequestId() {
		return requestId;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof CertificateDatePair)) {
			return false;
		}
		
		CertificateDatePair otherCertDatePair = (CertificateDatePair)other;
		
		// Equality compares the date and the certificate fingerprint. Pairs with the same date and
		// certificate fingerprint are equal even when they are different objects or have different
		// request IDs.
		return Objects.equals(date, otherCertDatePair.date)
				&& Objects.equals(certificate == null ? null : certificate.getHexedFingerprint("MD2", false),
						otherCertDatePair.certificate == null ? null : otherCertDatePair.certificate.getHexedFingerprint("MD2", false));
	}
	
	@Override
	public int hashCode() {
		int id = (date == null ? 0 : date.hashCode());
		id ^= (certificate == null ? 0 : certificate.getHexedFingerprint("MD2", false).hashCode());
		
		return id;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("CDP[id=");
		sb.append(hashCode());
		sb.append(", d=");
		sb.append(date != null ? date.toString() : "null");

		sb.append(", c=");
		sb.append(certificate != null ? certificate.getHexedFingerprint("MD2", false) : "null");
		
		sb.append("]");
		return sb.toString();
	}
}
