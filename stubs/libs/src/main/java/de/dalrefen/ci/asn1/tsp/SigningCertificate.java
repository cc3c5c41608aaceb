/* Stand-in for the maker's ASN.1 library (not available): the ESS signing-certificate attributes v1 and v2 (RFC 2634, RFC 5035), decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Certificate;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.IssuerSerial;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SigningCertificate ::= SEQUENCE { certs SEQUENCE OF ESSCertID, policies ... OPTIONAL } and
 * SigningCertificateV2 ::= SEQUENCE { certs SEQUENCE OF ESSCertIDv2, policies ... OPTIONAL }.
 */
public class SigningCertificate extends ANY {

	private final boolean v2;
	private final String hashAlgorithm;
	private final byte[] certHash;
	private transient IssuerSerial issuerSerial;

	/**
	 * @param v2 true for SigningCertificateV2 (ESSCertIDv2, SHA-256 unless stated otherwise)
	 */
	public SigningCertificate(Run run, boolean v2) throws ParseException {
		this(run.next(), v2);
	}

	protected SigningCertificate(TLV tlv, boolean v2) throws ParseException {
		super(tlv);
		this.v2 = v2;
		try {
			ASN1Primitive first = org.bouncycastle.asn1.ASN1Sequence.getInstance(
					org.bouncycastle.asn1.ASN1Sequence.getInstance(tlv.toASN1()).getObjectAt(0)).getObjectAt(0)
					.toASN1Primitive();
			if (v2) {
				ESSCertIDv2 id = ESSCertIDv2.getInstance(first);
				this.hashAlgorithm = id.getHashAlgorithm().getAlgorithm().getId();
				this.certHash = id.getCertHash();
				this.issuerSerial = id.getIssuerSerial();
			} else {
				ESSCertID id = ESSCertID.getInstance(first);
				this.hashAlgorithm = "1.3.14.3.2.26";
				this.certHash = id.getCertHash();
				this.issuerSerial = id.getIssuerSerial();
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			throw new ParseException("Bad SigningCertificate: " + e.getMessage(), e);
		}
	}

	public boolean isV2() {
		return v2;
	}

	/**
	 * True when the first ESSCertID (the one of the signer) holds the hash of the certificate's
	 * encoding and, if present, its issuer and serial number.
	 *
	 * @throws ParseException the hash algorithm is unknown
	 */
	public boolean matches(Certificate certificate) throws ParseException {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance(Crypto.getName(hashAlgorithm)).digest(certificate.getEncoded());
		} catch (NoSuchAlgorithmException e) {
			throw new ParseException("Unknown hash algorithm " + hashAlgorithm, e);
		}
		if (!MessageDigest.isEqual(hash, certHash)) {
			return false;
		}
		if (issuerSerial == null) {
			return true;
		}
		if (!issuerSerial.getSerial().getValue().equals(certificate.getSerialNumber().getValue())) {
			return false;
		}
		for (GeneralName name : issuerSerial.getIssuer().getNames()) {
			if (name.getTagNo() == GeneralName.directoryName
					&& X500Name.getInstance(name.getName()).equals(X500Name.getInstance(certificate.getIssuer().getEncoded()))) {
				return true;
			}
		}
		return false;
	}
}
