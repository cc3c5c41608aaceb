/* Stand-in for the maker's ASN.1 library (not available): the CertHash extension of OCSP single responses (Common PKI, 1.3.36.8.3.13). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Extension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * CertHash ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, certificateHash OCTET STRING }
 */
public class CertHashExtension extends Extension {

	private final AlgorithmIdentifier hashAlgorithm;
	private final OCTETSTRING certificateHash;

	public CertHashExtension(Run run) throws ParseException {
		super(run.next());
		List<TLV> e = getValueTLV().getElements(TLV.SEQUENCE);
		if (e.size() != 2) {
			throw new ParseException("Bad CertHash");
		}
		this.hashAlgorithm = new AlgorithmIdentifier(e.get(0).run());
		this.certificateHash = e.get(1).toANY(OCTETSTRING.class);
	}

	/**
	 * True when the hash of the certificate's encoding equals certificateHash; false also when
	 * the hash algorithm is unknown.
	 */
	public boolean isCertHashValid(Certificate certificate) {
		try {
			return MessageDigest.isEqual(Crypto.digest(hashAlgorithm, certificate.getEncoded()), certificateHash.getOctets());
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}
}
