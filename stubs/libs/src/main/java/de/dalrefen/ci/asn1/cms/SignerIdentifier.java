/* Stand-in for the maker's ASN.1 library (not available): the SignerIdentifier of a CMS signer. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;

import java.security.MessageDigest;

/**
 * SignerIdentifier ::= CHOICE { issuerAndSerialNumber IssuerAndSerialNumber,
 * subjectKeyIdentifier [0] SubjectKeyIdentifier }
 */
public class SignerIdentifier extends ANY {

	private final IssuerAndSerialNumber issuerAndSerialNumber;
	private final OCTETSTRING subjectKeyIdentifier;

	public SignerIdentifier(Run run) throws ParseException {
		this(run.next());
	}

	protected SignerIdentifier(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.isContext(0)) {
			this.issuerAndSerialNumber = null;
			this.subjectKeyIdentifier = new OCTETSTRING(tlv.run());
		} else {
			this.issuerAndSerialNumber = new IssuerAndSerialNumber(tlv);
			this.subjectKeyIdentifier = null;
		}
	}

	/**
	 * By issuer and serial number, or by the certificate's subject key identifier extension.
	 */
	public boolean matches(FlatCertificate certificate) {
		if (certificate == null) {
			return false;
		}
		if (issuerAndSerialNumber != null) {
			return issuerAndSerialNumber.matches(certificate);
		}
		Extensions extensions = certificate.getExtensions();
		SubjectKeyIdentifierExtension ski = extensions == null ? null
				: extensions.get(SubjectKeyIdentifierExtension.class, "2.5.29.14");
		return ski != null && MessageDigest.isEqual(ski.getKeyIdentifier().getOctets(), subjectKeyIdentifier.getOctets());
	}

	@Override
	public String getValueAsString() {
		return issuerAndSerialNumber != null ? issuerAndSerialNumber.getValueAsString()
				: "subjectKeyIdentifier " + subjectKeyIdentifier.getValueAsString();
	}
}
