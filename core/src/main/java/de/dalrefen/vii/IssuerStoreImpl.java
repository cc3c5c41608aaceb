/*
 * Finds the issuer of a certificate among a fixed set of X.509 certificates. Each constructor
 * collects the certificates, from a given set or from the X.509 entries of a keystore, and indexes
 * each one by the bytes of its subject key identifier. getIssuer reads the authority key
 * identifier of the certificate to check, takes the certificates indexed under those bytes and
 * returns the first one whose public key verifies the certificate's signature. When the
 * certificate has no authority key identifier, or no entry is indexed under it, every stored
 * certificate is tried instead.
 */
package de.dalrefen.vii;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.JCertificate;
import de.dalrefen.ci.asn1.x509.ext.AuthorityKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * default implementation of {@code IssuerStore}
 * 
 * 
 * 
 * @see IssuerStore
 */
public class IssuerStoreImpl implements IssuerStore {

	private static final Logger LOGGER = LoggerFactory.getLogger(IssuerStoreImpl.class);

	/**
	 * Every accepted certificate, including those left out of the index; the fallback scan in
	 * getIssuer walks this set.
	 */
	private Set<X509Certificate> certs;
	/**
	 * Index from subject key identifier bytes to certificates; a list is kept because several
	 * certificates can carry the same identifier.
	 */
	private Map<ByteArrayKey, List<X509Certificate>> values;
	/**
	 * JCE provider name passed to each signature verification.
	 */
	private String provider;

	/**
	 * Inititializes the IssuerStore with a set of X509Certificates
	 * 
	 * @param certs
	 *            the X509 certs set
	 * @param securityProvider
	 *            the JCE security provider name
	 * @see Security#getProvider(String)
	 */
	public IssuerStoreImpl(Set<X509Certificate> certs, String securityProvider) {
		// The caller's set is kept as given, and the index is built once from its contents here.
		this.certs = certs;
		this.provider = securityProvider;

		values = new HashMap<ByteArrayKey, List<X509Certificate>>();
		for (X509Certificate cert : certs) {
			addCert(cert);
		}
	}

	/**
	 * Inititializes the IssuerStore with the X509 certificates of a keystore
	 * 
	 * @param ks
	 *            the keystore
	 * @param securityProvider
	 *            the JCE security provider name
	 * @see Security#getProvider(String)
	 */
	public IssuerStoreImpl(KeyStore ks, String securityProvider) {
		this.certs = new HashSet<X509Certificate>();
		this.provider = securityProvider;

		this.values = new HashMap<ByteArrayKey, List<X509Certificate>>();
		try {
			// Only entries whose certificate is an X.509 certificate are used; an alias without a
			// certificate yields null, which fails the instanceof test and is skipped.
			Enumeration<String> aliases = ks.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				Certificate certificate = ks.getCertificate(alias);
				if (certificate instanceof X509Certificate) {
					X509Certificate cert = (X509Certificate) certificate;
					certs.add(cert);
					addCert(cert);
				}
			}
		} catch (KeyStoreException e) {
			// On a keystore error the store keeps whatever certificates were read before the
			// failure, possibly none.
			LOGGER.error("Can access keystore", e);
		}
	}

	/**
	 * Converts the certificate to the library's model to read its extensions; a certificate that
	 * cannot be converted, or has no subject key identifier, stays in certs but gets no index
	 * entry.
	 */
	private void addCert(X509Certificate cert) {
		de.dalrefen.ci.asn1.x509.Certificate forX509 = null;
		try {
			forX509 = de.dalrefen.ci.asn1.x509.Certificate.forX509(cert);
		} catch (CertificateEncodingException | ParseException e) {
			LOGGER.warn("Can't parse certificate", e);
			return;
		}

		byte[] ski = getSubjectKeyIdentifier(forX509);
		if (ski == null) {
			return;
		}
		ByteArrayKey key = new ByteArrayKey(ski);
		List<X509Certificate> list = values.get(key);
		if (list == null) {
			list = new ArrayList<X509Certificate>();
			values.put(key, list);
		}
		list.add(cert);
	}

	protected byte[] getSubjectKeyIdentifier(de.dalrefen.ci.asn1.x509.Certificate cert) {
		Extensions extensions = cert.getExtensions();
		if (extensions == null) {
			return null;
		}

		// subject key identifier
		Extension extension = extensions.get("2.5.29.14");
		if (extension != null && SubjectKeyIdentifierExtension.class.isInstance(extension)) {
			SubjectKeyIdentifierExtension ski = SubjectKeyIdentifierExtension.class.cast(extension);
			return ski.getKeyIdentifier().getOctets();
		}
		return null;
	}

	@Override
	public de.dalrefen.ci.asn1.x509.Certificate getIssuer(FlatCertificate flatCert) {
		JCertificate cert = new JCertificate(flatCert);
		if (certs != null) {
			List<X509Certificate> issuers = getIssuerByAuthorityKeyIdentifier(flatCert);
			// A non-null list means the identifier matched; if none of its certificates verifies,
			// the method returns null without trying the full set.
			if (issuers != null) {
				for (X509Certificate issuer : issuers) {
					try {
						// verify throws when the key does not match the signature, so a failing
						// candidate is logged and the next one is tried.
						cert.verify(issuer.getPublicKey(), provider);
						// A candidate that verifies but cannot be converted back is also skipped
						// in favour of the next.
						return de.dalrefen.ci.asn1.x509.Certificate.forX509(issuer);
					} catch (GeneralSecurityException | IllegalArgumentException e) {
						LOGGER.debug("Certificate does not match to entry in cert store");
					} catch (ParseException e) {
						LOGGER.debug("Cannot parse certificate", e);
					}
				}
			} else {
				// Fallback: order of trial is the set's iteration order, and the first certificate
				// whose key verifies wins.
				for (X509Certificate possibleIssuer : certs) {
					try {
						cert.verify(possibleIssuer.getPublicKey(), provider);
						return de.dalrefen.ci.asn1.x509.Certificate.forX509(possibleIssuer);
					} catch (GeneralSecurityException | IllegalArgumentException e) {
						LOGGER.debug("Certificate does not match to entry in cert store");
					} catch (ParseException e) {
						LOGGER.debug("Cannot parse certificate", e);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns null both when the certificate lacks an authority key identifier and when no
	 * certificate is indexed under it; either case sends getIssuer to the full scan.
	 */
	private List<X509Certificate> getIssuerByAuthorityKeyIdentifier(FlatCertificate flatCert) {
		byte[] authorityKeyIdentifierBytes = getAuthorityKeyIdentifierBytes(flatCert);
		if (authorityKeyIdentifierBytes == null) {
			return null;
		}
		return values.get(new ByteArrayKey(authorityKeyIdentifierBytes));

	}

	protected byte[] getAuthorityKeyIdentifierBytes(FlatCertificate flatCert) {
		AuthorityKeyIdentifierExtension authorityKeyIdentifier = getAuthorityKeyIdentifier(flatCert);
		if (authorityKeyIdentifier != null) {
			return authorityKeyIdentifier.getKeyIdentifier().getOctets();
		}
		return null;
	}

	protected AuthorityKeyIdentifierExtension getAuthorityKeyIdentifier(FlatCertificate flatCert) {
		Extensions extensions = flatCert.getExtensions();
		if (extensions == null) {
			return null;
		}

		// authority key identifier
		Extension extension = extensions.get("2.5.29.35");
		if (extension != null && AuthorityKeyIdentifierExtension.class.isInstance(extension)) {
			return AuthorityKeyIdentifierExtension.class.cast(extension);
		}
		return null;
	}

	/**
	 * Arrays use identity for equals and hashCode, so this wrapper compares content: keys made
	 * from two distinct arrays both holding {1, 2} are equal and hash alike, which lets a lookup
	 * with freshly read identifier bytes find the indexed list.
	 */
	public class ByteArrayKey {

		private byte[] data;

		public ByteArrayKey(byte[] data) {
			this.data = data;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(data);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ByteArrayKey) {
				ByteArrayKey bak = (ByteArrayKey) obj;

				return Arrays.equals(data, bak.data);
			}
			return false;
		}

	}

}
