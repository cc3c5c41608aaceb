/*
 * Declares one per-request result of a validate response: the request id linking it to its
 * request, the result codes, the checked certificate with issuer and chain, the verification time,
 * and separate signals for trust, chain integrity, validity interval and revocation.
 * XKMSResponseSecurity compares the id, certificate and time with what was sent.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Signal;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

public interface XKMSValidateResult {

	public String getRequestId();

	public ResultMajor getResultMajor();

	public ResultMinor getResultMinor();
	
	public boolean isErroneous();

	public FlatCertificate getCertificate();
	
	public Certificate getIssuerCertificate();

	public List<FlatCertificate> getCertificateChain();

	public Date getVerificationTime();

	public String getValidationMethods();

	public QLevel getQuality();

	public Signal getCumulated();

	public Signal getIssuerTrust();

	public Signal getChainIntegrity();

	public Signal getValidityInterval();

	public Signal getRevocationState();

	public RevocationReason getRevocationReason();

	public Element getXKMSElement();

	public RevocationValues getRevocationValues();

}
