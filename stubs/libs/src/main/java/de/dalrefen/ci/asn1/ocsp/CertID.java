/* Stand-in for the maker's ASN.1 library (not available): the CertID of an OCSP single response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * CertID ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, issuerNameHash OCTET STRING,
 * issuerKeyHash OCTET STRING, serialNumber CertificateSerialNumber }
 */
public class CertID extends ANY {

	private final AlgorithmIdentifier hashAlgorithm;
	private final OCTETSTRING issuerNameHash;
	private final OCTETSTRING issuerKeyHash;
	private final INTEGER serialNumber;

	public CertID(Run run) throws ParseException {
		this(run.next());
	}

	protected CertID(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 4) {
			throw new ParseException("Bad CertID");
		}
		this.hashAlgorithm = new AlgorithmIdentifier(e.get(0).run());
		this.issuerNameHash = e.get(1).toANY(OCTETSTRING.class);
		this.issuerKeyHash = e.get(2).toANY(OCTETSTRING.class);
		this.serialNumber = e.get(3).toANY(INTEGER.class);
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public OCTETSTRING getIssuerNameHash() {
		return issuerNameHash;
	}

	public OCTETSTRING getIssuerKeyHash() {
		return issuerKeyHash;
	}

	public INTEGER getSerialNumber() {
		return serialNumber;
	}

	/**
	 * True for the certificate's serial number and the hash of its issuer name; without the
	 * issuer certificate the key hash cannot be checked. With an unknown hash algorithm only the
	 * serial number counts.
	 */
	boolean matches(FlatCertificate certificate) {
		if (certificate == null || !serialNumber.getValue().equals(certificate.getSerialNumber().getValue())) {
			return false;
		}
		if (certificate.getIssuer() == null) {
			return false;
		}
		try {
			return MessageDigest.isEqual(Crypto.digest(hashAlgorithm, certificate.getIssuer().getEncoded()),
					issuerNameHash.getOctets());
		} catch (NoSuchAlgorithmException e) {
			return true;
		}
	}
}
