package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.common.Signal;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xkmsresponder.Main;

/**
 * Long-term validation, switched on with -Dvii.LTV2=false (the surefire execution "ltv" of this module).
 */
class LongTermValidationTest {

	@TempDir
	File dir;

	@Test
	void ocspInTheSignatureSettlesWhatTheServerLeftOpen() throws Exception {
		assumeFalse(VIIRequest.LTV_DISABLED, "needs -Dvii.LTV2=false");
		TestPki pki = TestPki.get();
		// no country (LTV is denied under German issuers) and one RDN (TestPki.issue reverses the issuer's RDNs)
		X509Certificate root = TestPki.issue("CN=Foreign Root CA", pki.strangerRootKey.getPublic(), null,
				pki.strangerRootKey.getPrivate(), new Date(), true, null);
		X509Certificate signer = TestPki.issue("CN=Foreign Signer,C=AT", pki.strangerKey.getPublic(), root,
				pki.strangerRootKey.getPrivate(), new Date(), false, null);
		File signature = TimeStampedCms.write(new File(dir, "doc.p7s"), "content".getBytes(StandardCharsets.UTF_8),
				pki.strangerKey.getPrivate(), TimeStampedCms.ocsp(signer, root, pki.strangerRootKey.getPrivate(),
						CertificateStatus.GOOD),
				signer, root);
		// the server trusts the roots but has no revocation data of the foreign one
		File trust = pki.writeTrustFolder(new File(dir, "trust"));
		TestPki.write(new File(trust, "foreign.cer"), root.getEncoded());
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Main.main(new String[] { "--port", Integer.toString(port), "--trust", trust.getPath() });

		ExampleRun run = ExampleRun.run("--xkms-server", "de.dalrefen.vii.xkms.eu.impl.EUExtensionXKMSServerDotNet",
				"--xkms-url", "http://127.0.0.1:" + port + "/xkms", signature.getPath());

		assertEquals(Signal.GREEN, run.response.getCumulated());
	}
}
