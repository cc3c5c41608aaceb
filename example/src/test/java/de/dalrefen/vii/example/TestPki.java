/*
 * Builds, once per JVM, a set of RSA key pairs and X.509 certificates that the other fixtures sign
 * with and the tests read back. Field initializers generate every key pair first; the constructor
 * then issues certificates in dependency order, with each issuer before the certificates it signs
 * and the revoked certificate before the CRL that needs its serial. issue assembles each
 * certificate from a subject name, issuer and flags, and draws serial numbers from a shared
 * counter. write and writeTrustFolder put DER encodings on disk, and get hands out the cached
 * instance.
 */
package de.dalrefen.vii.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test PKI made with BouncyCastle: a trusted root CA, a signer, a time-stamp authority, an expired and a revoked
 * signer with the CRL that lists it, and a signer below an untrusted CA. RSA 3072 with SHA-256 throughout.
 */
public final class TestPki {

	/**
	 * Milliseconds in one day; validity periods, the back-dated expired certificate and the CRL
	 * dates are all multiples of it.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Serial counter shared by every issue call, starting from the clock at class load;
	 * incrementAndGet keeps serials distinct within a run, even across threads.
	 */
	private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());
	/**
	 * Set once by get and read only under its class lock.
	 */
	private static TestPki instance;

	/**
	 * Field initializers run before the constructor body, so all key pairs exist by the time the
	 * certificates below are issued.
	 */
	public final KeyPair rootKey = newKeyPair();
	public final X509Certificate root;
	public final KeyPair signerKey = newKeyPair();
	public final X509Certificate signer;
	public final KeyPair tsaKey = newKeyPair();
	public final X509Certificate tsa;
	public final KeyPair expiredKey = newKeyPair();
	public final X509Certificate expired;
	public final KeyPair revokedKey = newKeyPair();
	public final X509Certificate revoked;
	public final X509CRL crl;
	public final KeyPair strangerRootKey = newKeyPair();
	public final X509Certificate strangerRoot;
	public final KeyPair strangerKey = newKeyPair();
	public final X509Certificate stranger;

	private TestPki() throws Exception {
		Date now = new Date();
		// Self-signed root: with a null issuer, issue uses the subject as the issuer name and
		// leaves out the authority key identifier.
		root = issue("C=DE,O=Example,CN=Test Root CA", rootKey.getPublic(), null, rootKey.getPrivate(), now, true, null);
		signer = issue("C=DE,O=Example,CN=Test Signer", signerKey.getPublic(), root, rootKey.getPrivate(), now, false, null);
		tsa = issue("C=DE,O=Example,CN=Test TSA", tsaKey.getPublic(), root, rootKey.getPrivate(), now, false,
				new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		// notBefore is 800 days back and validity is 730 days, so this certificate expired 70 days
		// ago.
		expired = issue("C=DE,O=Example,CN=Expired Signer", expiredKey.getPublic(), root, rootKey.getPrivate(),
				new Date(now.getTime() - 800 * DAY), false, null);
		revoked = issue("C=DE,O=Example,CN=Revoked Signer", revokedKey.getPublic(), root, rootKey.getPrivate(), now, false,
				null);
		// The CRL issuer is the root's subject, taken from its encoding so it matches the
		// certificates' issuer name; thisUpdate is one day ago.
		X509v2CRLBuilder crlBuilder = new X509v2CRLBuilder(X500Name.getInstance(root.getSubjectX500Principal().getEncoded()),
				new Date(now.getTime() - DAY));
		// nextUpdate is 30 days ahead, so the CRL stays current during a test run.
		crlBuilder.setNextUpdate(new Date(now.getTime() + 30 * DAY));
		// Only the revoked certificate is listed, revoked one day ago for key compromise; the
		// other certificates do not appear.
		crlBuilder.addCRLEntry(revoked.getSerialNumber(), new Date(now.getTime() - DAY), CRLReason.keyCompromise);
		// Signed with the root key, the same key that issued the revoked certificate.
		crl = new JcaX509CRLConverter().getCRL(crlBuilder.build(signer(rootKey.getPrivate())));
		// Second self-signed root that writeTrustFolder never writes, so a chain ending here
		// cannot reach the trusted root.
		strangerRoot = issue("C=DE,O=Elsewhere,CN=Untrusted Root CA", strangerRootKey.getPublic(), null,
				strangerRootKey.getPrivate(), now, true, null);
		stranger = issue("C=DE,O=Elsewhere,CN=Untrusted Signer", strangerKey.getPublic(), strangerRoot,
				strangerRootKey.getPrivate(), now, false, null);
	}

	/**
	 * @return the PKI of this test run (made once, as key generation is slow)
	 */
	public static synchronized TestPki get() throws Exception {
		// Created lazily under the class lock, so concurrent first callers share one instance; if
		// the constructor throws, instance stays null and the next call tries again.
		if (instance == null) {
			instance = new TestPki();
		}
		return instance;
	}

	public static KeyPair newKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// 3072-bit RSA; any provider failure is rethrown unchecked, which lets this method run
			// inside field initializers.
			generator.initialize(3072);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Issues a certificate valid for two years from notBefore; self-signed when issuer is null.
	 */
	public static X509Certificate issue(String subject, PublicKey subjectKey, X509Certificate issuer, PrivateKey issuerKey,
			Date notBefore, boolean ca, ExtendedKeyUsage extendedKeyUsage) throws Exception {
		X500Name subjectName = new X500Name(subject);
		// The issuer name is copied from the issuer certificate's encoded subject, so the issuer
		// DN is an exact copy of that subject.
		X500Name issuerName = issuer == null ? subjectName : X500Name.getInstance(issuer.getSubjectX500Principal().getEncoded());
		// Validity runs from notBefore to notBefore plus 730 days; for a certificate issued now,
		// that is two years from now.
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuerName,
				BigInteger.valueOf(SERIAL.incrementAndGet()), notBefore, new Date(notBefore.getTime() + 730 * DAY),
				subjectName, subjectKey);
		JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
		builder.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(subjectKey));
		// Only issued certificates get an authority key identifier; a self-signed root carries
		// just its subject key identifier.
		if (issuer != null) {
			builder.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(issuer));
		}
		// Basic constraints and key usage are both critical: CAs get certificate and CRL signing,
		// end entities get digital signature and non-repudiation.
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign
				: KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		// Among the certificates built here, only the TSA passes an extended key usage, which is
		// marked critical.
		if (extendedKeyUsage != null) {
			builder.addExtension(Extension.extendedKeyUsage, true, extendedKeyUsage);
		}
		// Signed with issuerKey using SHA256withRSA; the caller must pass the private key of
		// issuer, or the subject's own key when self-signed.
		return new JcaX509CertificateConverter().getCertificate(builder.build(signer(issuerKey)));
	}

	public static ContentSigner signer(PrivateKey key) throws Exception {
		return new JcaContentSignerBuilder("SHA256withRSA").build(key);
	}

	/**
	 * Writes DER bytes (a certificate's or CRL's encoding) to a file.
	 */
	public static File write(File file, byte[] bytes) throws IOException {
		// Overwrites any existing file; try-with-resources closes the stream even if writing
		// fails.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file;
	}

	/**
	 * A trust folder as the XKMS stand-in reads it: the root CA and its CRL.
	 */
	public File writeTrustFolder(File dir) throws Exception {
		// Creates the folder and any missing parents, without failing if it already exists.
		Files.createDirectories(dir.toPath());
		// Only the trusted root and its CRL are written, so the untrusted root and every
		// end-entity certificate stay out of the folder.
		write(new File(dir, "root.cer"), root.getEncoded());
		write(new File(dir, "root.crl"), crl.getEncoded());
		return dir;
	}
}
