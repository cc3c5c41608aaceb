/* Stand-in for the maker's ASN.1 library (not available): a certificate seen as a JCA X509Certificate, handed to the JDK's CertificateFactory. */
package de.dalrefen.ci.asn1.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A JCA X509Certificate over the encoding of a certificate. A certificate the JDK cannot read
 * (e.g. an attribute certificate) is an IllegalArgumentException.
 */
public class JCertificate extends X509Certificate {

	private static final long serialVersionUID = 1L;

	private final X509Certificate delegate;

	public JCertificate(FlatCertificate certificate) {
		try {
			this.delegate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
		} catch (CertificateException | ClassCastException e) {
			throw new IllegalArgumentException("Not an X.509 certificate: " + e.getMessage(), e);
		}
	}

	@Override
	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		delegate.checkValidity();
	}

	@Override
	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
		delegate.checkValidity(date);
	}

	@Override
	public int getVersion() {
		return delegate.getVersion();
	}

	@Override
	public BigInteger getSerialNumber() {
		return delegate.getSerialNumber();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Principal getIssuerDN() {
		return delegate.getIssuerDN();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Principal getSubjectDN() {
		return delegate.getSubjectDN();
	}

	@Override
	public X500Principal getIssuerX500Principal() {
		return delegate.getIssuerX500Principal();
	}

	@Override
	public X500Principal getSubjectX500Principal() {
		return delegate.getSubjectX500Principal();
	}

	@Override
	public Date getNotBefore() {
		return delegate.getNotBefore();
	}

	@Override
	public Date getNotAfter() {
		return delegate.getNotAfter();
	}

	@Override
	public byte[] getTBSCertificate() throws CertificateEncodingException {
		return delegate.getTBSCertificate();
	}

	@Override
	public byte[] getSignature() {
		return delegate.getSignature();
	}

	@Override
	public String getSigAlgName() {
		return delegate.getSigAlgName();
	}

	@Override
	public String getSigAlgOID() {
		return delegate.getSigAlgOID();
	}

	@Override
	public byte[] getSigAlgParams() {
		return delegate.getSigAlgParams();
	}

	@Override
	public boolean[] getIssuerUniqueID() {
		return delegate.getIssuerUniqueID();
	}

	@Override
	public boolean[] getSubjectUniqueID() {
		return delegate.getSubjectUniqueID();
	}

	@Override
	public boolean[] getKeyUsage() {
		return delegate.getKeyUsage();
	}

	@Override
	public List<String> getExtendedKeyUsage() throws CertificateParsingException {
		return delegate.getExtendedKeyUsage();
	}

	@Override
	public int getBasicConstraints() {
		return delegate.getBasicConstraints();
	}

	@Override
	public Collection<List<?>> getSubjectAlternativeNames() throws CertificateParsingException {
		return delegate.getSubjectAlternativeNames();
	}

	@Override
	public Collection<List<?>> getIssuerAlternativeNames() throws CertificateParsingException {
		return delegate.getIssuerAlternativeNames();
	}

	@Override
	public byte[] getEncoded() throws CertificateEncodingException {
		return delegate.getEncoded();
	}

	@Override
	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		delegate.verify(key);
	}

	@Override
	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		delegate.verify(key, sigProvider);
	}

	@Override
	public void verify(PublicKey key, Provider sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, SignatureException {
		delegate.verify(key, sigProvider);
	}

	@Override
	public PublicKey getPublicKey() {
		return delegate.getPublicKey();
	}

	@Override
	public boolean hasUnsupportedCriticalExtension() {
		return delegate.hasUnsupportedCriticalExtension();
	}

	@Override
	public Set<String> getCriticalExtensionOIDs() {
		return delegate.getCriticalExtensionOIDs();
	}

	@Override
	public Set<String> getNonCriticalExtensionOIDs() {
		return delegate.getNonCriticalExtensionOIDs();
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		return delegate.getExtensionValue(oid);
	}

	@Override
	public String toString() {
		return delegate.toString();
	}
}
