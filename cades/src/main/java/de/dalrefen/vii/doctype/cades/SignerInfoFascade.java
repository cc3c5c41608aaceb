/*
 * Wraps one SignerInfo to check its signing-certificate signed attribute. Presence is tested for
 * either the first or the second version, and verification matches the attribute against a given
 * certificate. verifySignedAttributeSigningCertificate should follow a true
 * hasSignedAttributeSigningCertificate, since a missing attribute throws ParseException.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;

public class SignerInfoFascade {

	private final SignerInfo delegate;

	public SignerInfoFascade(SignerInfo signerInfo) {
		this.delegate=signerInfo;
	}

	public boolean hasSignedAttributeSigningCertificate() {
		if (delegate.getSignedAttributeValue(SignedAttribute.signingCertificate) != null)
			return true;
		if (delegate.getSignedAttributeValue(SignedAttribute.SIGNING_CERTIFICATE_V2) != null)
			return true;
		return false;
	}

	public boolean verifySignedAttributeSigningCertificate(Certificate certificate) throws ParseException {
		// When both versions are present the first-version attribute wins; the second is read only
		// when the first is absent.
		ANY attributeValue = delegate.getSignedAttributeValue(SignedAttribute.signingCertificate);
		if (attributeValue == null)
			attributeValue = delegate.getSignedAttributeValue(SignedAttribute.SIGNING_CERTIFICATE_V2);
		if (attributeValue == null)
			throw new ParseException("Required Attribute not found");
		return verifySigningCertificate(attributeValue, certificate);
	}

	private boolean verifySigningCertificate(ANY value, Certificate certificate) throws ParseException {
		// A value that does not decode to SigningCertificate is treated as a parse failure rather
		// than as a mismatch.
		if (value instanceof SigningCertificate) {
			SigningCertificate signingCertificate = (SigningCertificate)value;
			return signingCertificate.matches(certificate);
		}
		else
			throw new ParseException ("SigningCertificate(V2) expected");
	}

}
