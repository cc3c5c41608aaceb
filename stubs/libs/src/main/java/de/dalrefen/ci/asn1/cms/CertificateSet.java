/* Stand-in for the maker's ASN.1 library (not available): the certificates of CMS SignedData. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CertificateSet ::= SET OF CertificateChoices. X.509 certificates and v2 attribute
 * certificates ([2]) are read; obsolete and other formats are skipped.
 */
public class CertificateSet extends ANY {

	private final List<FlatCertificate> certificates = new ArrayList<FlatCertificate>();

	public CertificateSet(Run run) throws ParseException {
		this(run.next());
	}

	protected CertificateSet(TLV tlv) throws ParseException {
		super(tlv);
		for (TLV c : tlv.getChildren()) {
			if (c.isUniversal(TLV.SEQUENCE)) {
				certificates.add(new Certificate(c.run()));
			} else if (c.isContext(2)) {
				certificates.add(AttributeCertificate.fromTagged(c));
			}
		}
	}

	public List<FlatCertificate> getCertificates() {
		return Collections.unmodifiableList(certificates);
	}

	/**
	 * The certificates the signer identifier points to (issuer and serial number, or subject
	 * key identifier); empty if none.
	 */
	public List<FlatCertificate> getMatchingCertificates(SignerIdentifier signerIdentifier) {
		List<FlatCertificate> result = new ArrayList<FlatCertificate>();
		for (FlatCertificate c : certificates) {
			if (signerIdentifier != null && signerIdentifier.matches(c)) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * The first X.509 certificate of the set that issued the given one (subject equals issuer
	 * and its key verifies the signature, see FlatCertificate#isIssuedBy). A self-signed
	 * certificate in the set is its own issuer. Null if there is none.
	 */
	public Certificate getIssuer(FlatCertificate certificate) {
		if (certificate == null) {
			return null;
		}
		for (FlatCertificate c : certificates) {
			if (c instanceof Certificate && certificate.isIssuedBy((Certificate) c)) {
				return (Certificate) c;
			}
		}
		return null;
	}
}
