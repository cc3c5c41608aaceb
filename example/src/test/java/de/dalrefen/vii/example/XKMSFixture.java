package de.dalrefen.vii.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * The XKMS responder stand-in, started from its build as a child process on a free loopback port; and the inputs
 * the XKMS jobs need: signer certificates issued by the test root, its trust folder with a CRL, the responder's key
 * store, CMS signatures.
 */
final class XKMSFixture implements AutoCloseable {

	static final String EU = "de.dalrefen.vii.xkms.eu.impl.EUExtensionXKMSServer";
	static final String EU_DOTNET = "de.dalrefen.vii.xkms.eu.impl.EUExtensionXKMSServerDotNet";
	static final String BOS = "de.dalrefen.vii.xkms.impl.XKMSServerImpl";
	static final String BOS_DOTNET = "de.dalrefen.vii.xkms.impl.XKMSServerImplDotNet";
	static final String PASSWORD = "changeit";
	static final long DAY = 24L * 60 * 60 * 1000;
	private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());

	final String url;
	private final Process process;

	/**
	 * Starts the responder with the trust folder; it signs its responses with the key store's key.
	 */
	XKMSFixture(File dir, File trust, File keyStore) throws Exception {
		File out = new File(dir, "responder.log");
		String classPath = location(xkmsresponder.Main.class) + File.pathSeparator + location(BouncyCastleProvider.class);
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				classPath, "xkmsresponder.Main", "--port", "0", "--trust", trust.getPath(), "--key", keyStore.getPath(),
				"--password", PASSWORD);
		process = builder.redirectErrorStream(true).redirectOutput(out).start();
		String listening = "XKMS responder listening on ";
		for (int i = 0; i < 200; i++) {
			String log = out.isFile() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
			int at = log.indexOf(listening);
			if (at >= 0 && log.indexOf('\n', at) > 0) {
				url = log.substring(at + listening.length(), log.indexOf('\n', at)).trim();
				return;
			}
			if (!process.isAlive()) {
				break;
			}
			Thread.sleep(50);
		}
		process.destroy();
		throw new IllegalStateException("XKMS responder did not start: " + new String(Files.readAllBytes(out.toPath()),
				StandardCharsets.UTF_8));
	}

	@Override
	public void close() {
		process.destroy();
	}

	private static String location(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/**
	 * A key store for the responder, with the TSA's key and a responder certificate for it; the certificate goes to
	 * file.cer.
	 */
	static File keyStore(File file) throws Exception {
		TestPki pki = TestPki.get();
		KeyPair key = pki.tsaKey;
		X509Certificate cert = TestPki.issue("CN=Test XKMS Responder,O=Example,C=DE", key.getPublic(), pki.root,
				pki.rootKey.getPrivate(), new Date(), false, null);
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("xkms", key.getPrivate(), PASSWORD.toCharArray(), new X509Certificate[] { cert });
		try (OutputStream out = new FileOutputStream(file)) {
			store.store(out, PASSWORD.toCharArray());
		}
		TestPki.write(new File(file.getPath() + ".cer"), cert.getEncoded());
		return file;
	}

	/**
	 * A certificate for the signer's key issued by the test root (C=DE), valid for a year from notBefore; with
	 * qualified, it carries the QC statements QcCompliance and QcSSCD. (Issued here with the root's own subject
	 * name as issuer: TestPki.issue writes the issuer name in reverse order, so that no chain is found.)
	 */
	static X509Certificate issue(String subject, Date notBefore, boolean qualified) throws Exception {
		TestPki pki = TestPki.get();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(pki.root,
				BigInteger.valueOf(SERIAL.incrementAndGet()), notBefore, new Date(notBefore.getTime() + 365 * DAY),
				new X500Name(subject), pki.signerKey.getPublic());
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.nonRepudiation));
		if (qualified) {
			ASN1EncodableVector statements = new ASN1EncodableVector();
			statements.add(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance));
			statements.add(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcSSCD));
			builder.addExtension(Extension.qCStatements, false, new DERSequence(statements));
		}
		return new JcaX509CertificateConverter().getCertificate(builder.build(TestPki.signer(pki.rootKey.getPrivate())));
	}

	/**
	 * The responder's trust folder: the test root and a CRL of it that lists the given certificate.
	 */
	static File trustFolder(File dir, X509Certificate revoked) throws Exception {
		TestPki pki = TestPki.get();
		Files.createDirectories(dir.toPath());
		TestPki.write(new File(dir, "root.cer"), pki.root.getEncoded());
		Date now = new Date();
		X509v2CRLBuilder crl = new X509v2CRLBuilder(X500Name.getInstance(pki.root.getSubjectX500Principal().getEncoded()),
				new Date(now.getTime() - DAY));
		crl.setNextUpdate(new Date(now.getTime() + 30 * DAY));
		crl.addCRLEntry(revoked.getSerialNumber(), new Date(now.getTime() - DAY), CRLReason.keyCompromise);
		TestPki.write(new File(dir, "root.crl"), crl.build(TestPki.signer(pki.rootKey.getPrivate())).getEncoded());
		return dir;
	}

	/**
	 * An attached CMS signature (with signing time) of the content by the signer's key, e.g. "SHA256withRSA".
	 */
	static File cmsSignature(File file, String algorithm, X509Certificate cert, byte[] content) throws Exception {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder(algorithm).setProvider(new BouncyCastleProvider())
						.build(TestPki.get().signerKey.getPrivate()), cert));
		generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
		return TestPki.write(file, generator.generate(new CMSProcessableByteArray(content), true).getEncoded());
	}
}
