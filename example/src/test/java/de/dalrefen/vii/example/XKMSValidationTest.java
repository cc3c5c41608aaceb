/*
 * Validates certificates, and the signer certificates of CMS signatures, by running the example
 * against an XKMS responder that XKMSFixture starts once for the class as a child process and
 * stops after all tests. Start-up order matters: the signer certificates are issued first because
 * the revoked one must be in the trust folder's CRL before the responder reads that folder. Most
 * runs go through validate, which puts the server class and the running responder's URL before the
 * job's own arguments. Results are read from the response's entries and from fragments and regular
 * expressions over the report sheet.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.validate.PairsMap;
import de.dalrefen.vii.xkms.XKMSServer;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.impl.XKMSServerImpl;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Date;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Jobs of certificate validation over XKMS, through the four server classes, against the responder stand-in on
 * loopback (it signs its responses; without --xkms-cert they go unchecked).
 */
class XKMSValidationTest {

	/**
	 * Static so one folder serves the whole class: it holds the responder's key store, trust
	 * folder and log, and tests write their inputs into it, reusing names such as valid.cer and
	 * root.cer.
	 */
	@TempDir
	static File dir;
	/**
	 * Shared by all tests; started in start and closed only in stop.
	 */
	static XKMSFixture responder;
	/**
	 * Certificate for the responder's signing key; passed with --xkms-cert or --xkms-response-cert
	 * where signed responses must verify.
	 */
	static File responderCert;
	/**
	 * Both are issued for the same signer key with distinct serials; only revoked is listed in the
	 * CRL.
	 */
	static X509Certificate valid;
	static X509Certificate revoked;

	@BeforeAll
	static void start() throws Exception {
		// One instant is the notBefore of both certificates, so both are valid now and for a year.
		Date now = new Date();
		valid = XKMSFixture.issue("CN=Valid Signer,O=Example,C=DE", now, false);
		revoked = XKMSFixture.issue("CN=Revoked Signer,O=Example,C=DE", now, false);
		File keyStore = XKMSFixture.keyStore(new File(dir, "responder.p12"));
		// keyStore writes the certificate to its own path plus ".cer"; this name must match that
		// rule.
		responderCert = new File(keyStore.getPath() + ".cer");
		// The trust folder is built with the revoked certificate's serial in its CRL before the
		// responder starts reading it.
		responder = new XKMSFixture(dir, XKMSFixture.trustFolder(new File(dir, "trust"), revoked), keyStore);
	}

	@AfterAll
	static void stop() {
		responder.close();
	}

	private static File write(String name, X509Certificate cert) throws Exception {
		return TestPki.write(new File(dir, name), cert.getEncoded());
	}

	/**
	 * Tests pass one certificate file or signature per document, so the document index follows the
	 * argument order.
	 */
	private static VIICertEntry certificate(ExampleRun run, int document) {
		return run.response.getDocument(document).getOtherCertificates().get(0);
	}

	/**
	 * Four leading arguments, e.g. args [a.cer] become [--xkms-server, class, --xkms-url,
	 * responder URL, a.cer].
	 */
	private static ExampleRun validate(String serverClass, String... args) throws Exception {
		String[] all = new String[args.length + 4];
		all[0] = "--xkms-server";
		all[1] = serverClass;
		all[2] = "--xkms-url";
		all[3] = responder.url;
		System.arraycopy(args, 0, all, 4, args.length);
		return ExampleRun.run(all);
	}

	@Test
	void trustedCertificateIsGreenWithIssuerChain() throws Exception {
		File cert = write("valid.cer", valid);
		// All four server classes must give the same result; the server name is each assertion's
		// message, naming the one that failed.
		for (String server : new String[] { XKMSFixture.EU, XKMSFixture.EU_DOTNET, XKMSFixture.BOS,
				XKMSFixture.BOS_DOTNET }) {
			ExampleRun run = validate(server, cert.getPath());

			VIICertEntry entry = certificate(run, 0);
			assertEquals(Signal.GREEN, entry.getIdentity(), server);
			assertEquals(Signal.GREEN, run.response.getCumulated(), server);
			// The issuer must carry the test root's serial, so the chain up to the root was built.
			assertEquals(TestPki.get().root.getSerialNumber(), entry.getIssuer().getCertificate().getSerialNumber().getValue(),
					server);
			String sheet = run.sheetText();
			assertTrue(sheet.contains("<CertificateValidation id="), server);
			assertTrue(sheet.contains("<IssuerTrust status=\"urn:bos:vr:profile:v1.3:core:status:valid\"/>"), server);
			assertTrue(sheet.contains("<XKMSValidateResponseCheck status=\"urn:bos:vr:profile:v1.3:core:status:valid\"/>"),
					server);
			run.validateSheet();
		}
	}

	@Test
	void pairWithoutDateIsValidated() throws Exception {
		// The server is used directly with a null responder certificate, so the response's
		// signature is not checked against any certificate.
		XKMSServer server = new XKMSServerImpl(responder.url, (Certificate) null, "xkms");
		PairsMap pairs = new PairsMap();
		// get adds the pair under its key, so keySet then holds exactly this pair with a null
		// date; the returned value is not used.
		pairs.get(new CertificateDatePair(null, Certificate.forX509(valid)));
		XKMSValidateResponse response = server.validate(pairs.keySet());

		assertEquals(SignalReasons.VALID, response.getResponseIntegrityReason());
		assertEquals(1, response.getValidateResults().size());
		assertEquals(Signal.GREEN, response.getValidateResults().iterator().next().getCumulated());
	}

	@Test
	void expiredUntrustedAndRevokedAreRedWithReason() throws Exception {
		// notBefore 400 days ago with a 365-day lifetime ends 35 days ago: validity interval RED
		// while the issuer is still trusted.
		File expired = write("expired.cer", XKMSFixture.issue("CN=Expired Signer,O=Example,C=DE",
				new Date(System.currentTimeMillis() - 400 * XKMSFixture.DAY), false));
		// A certificate not issued by the test root, so issuer trust is RED.
		File stranger = write("stranger.cer", TestPki.get().stranger);
		File revokedFile = write("revoked.cer", revoked);
		// Documents 0, 1 and 2 follow the argument order expired, stranger, revoked.
		for (String server : new String[] { XKMSFixture.EU_DOTNET, XKMSFixture.BOS }) {
			ExampleRun run = validate(server, expired.getPath(), stranger.getPath(), revokedFile.getPath());

			VIIIdentityEntry identity = certificate(run, 0).getEvaluatedIdentityObject();
			assertEquals(Signal.RED, identity.getCumulated(), server);
			assertEquals(Signal.RED, identity.getValidityInterval(), server);
			assertEquals(Signal.GREEN, identity.getIssuerTrust(), server);
			identity = certificate(run, 1).getEvaluatedIdentityObject();
			assertEquals(Signal.RED, identity.getCumulated(), server);
			assertEquals(Signal.RED, identity.getIssuerTrust(), server);
			identity = certificate(run, 2).getEvaluatedIdentityObject();
			assertEquals(Signal.RED, identity.getCumulated(), server);
			assertEquals(Signal.RED, identity.getRevocationState(), server);
			assertEquals(Signal.GREEN, identity.getValidityInterval(), server);
			String sheet = run.sheetText();
			// Each of the three reasons must appear as a certificate status-reason message URN in
			// the sheet.
			for (String reason : new String[] { "validity:invalid", "issuertrust:nottrusted", "revocationstate:revoked" }) {
				assertTrue(sheet.contains("<Message>urn:bos:vr:profile:v1.3:core:statusreason:certificate:" + reason), reason);
			}
			run.validateSheet();
		}
	}

	@Test
	void unreachableServerGivesConnectionErrorAndSheet() throws Exception {
		// The socket is closed at once after taking a free port, so nothing listens there and
		// connecting fails.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File cert = write("valid.cer", valid);
		for (String server : new String[] { XKMSFixture.EU, XKMSFixture.BOS_DOTNET }) {
			// run is called directly because validate would insert the running responder's URL.
			ExampleRun run = ExampleRun.run("--xkms-server", server, "--xkms-url", "http://127.0.0.1:" + port + "/xkms",
					cert.getPath());

			// A failed connection sets the XKMS integrity reason; the identity is YELLOW, not RED,
			// and the sheet is still written with the document's name.
			assertEquals(SignalReasons.XKMS_CONNECTION_ERROR, run.response.getXKMSIntegrityReason(), server);
			assertEquals(Signal.YELLOW, certificate(run, 0).getIdentity(), server);
			assertEquals(Signal.YELLOW, run.response.getCumulated(), server);
			assertTrue(run.sheetText().contains("<Name>valid.cer</Name>"), server);
			run.validateSheet();
		}
	}

	@Test
	void signedResponseIsCheckedAgainstTheGivenCertificate() throws Exception {
		File cert = write("valid.cer", valid);
		// The root certificate holds a different key than the responder's signing key, so it
		// cannot verify the response.
		File other = write("root.cer", TestPki.get().root);
		for (String server : new String[] { XKMSFixture.EU, XKMSFixture.BOS_DOTNET }) {
			// With the responder's own certificate the response verifies: reason VALID and
			// identity GREEN.
			ExampleRun run = validate(server, "--xkms-cert", responderCert.getPath(), cert.getPath());
			assertEquals(SignalReasons.VALID, run.response.getXKMSIntegrityReason(), server);
			assertEquals(Signal.GREEN, certificate(run, 0).getIdentity(), server);

			// With the wrong certificate the check gives XKMS_SIGNATURE_BROKEN; the identity stays
			// YELLOW while the whole response turns RED.
			run = validate(server, "--xkms-cert", other.getPath(), cert.getPath());
			assertEquals(SignalReasons.XKMS_SIGNATURE_BROKEN, run.response.getXKMSIntegrityReason(), server);
			assertEquals(Signal.YELLOW, certificate(run, 0).getIdentity(), server);
			assertEquals(Signal.RED, run.response.getCumulated(), server);
			assertTrue(run.sheetText()
					.contains("<XKMSValidateResponseCheck status=\"urn:bos:vr:profile:v1.3:core:status:invalid\""), server);
			run.validateSheet();
		}
	}

	@Test
	void attachedResponseIsApplied() throws Exception {
		// A CMS signature over "text" by the valid signer, whose certificate the XKMS response
		// then covers.
		File signature = XKMSFixture.cmsSignature(new File(dir, "doc.p7s"), "SHA256withRSA", valid,
				"text".getBytes(StandardCharsets.UTF_8));
		// A first online run only obtains a real signed response, whose XML is saved to
		// response.xml.
		ExampleRun first = validate(XKMSFixture.EU, signature.getPath());
		File response = new File(dir, "response.xml");
		Files.write(response.toPath(), XKMSXMLUtilities.doc2Bytes(first.response.getXKMSResponses().get(0).getResponseXML()));

		// The saved response is applied with no server, checked against the responder certificate;
		// the run then records no XKMS responses, hence null.
		ExampleRun run = ExampleRun.run("--xkms-response", response.getPath(), "--xkms-response-cert",
				responderCert.getPath(), signature.getPath());
		VIICertEntry author = run.response.getDocument(0).getSignature(0).getAuthor();
		assertTrue(author.getIdentityObject().isEvaluated());
		assertEquals(Signal.GREEN, author.getIdentity());
		assertNull(run.response.getXKMSResponses());
		run.validateSheet();

		// the same response in a SOAP envelope with a header before the body
		Document withHeader = XKMSXMLUtilities.newDocumentFor(response);
		Element envelope = withHeader.getDocumentElement();
		envelope.insertBefore(withHeader.createElementNS(envelope.getNamespaceURI(),
				envelope.getTagName().replace("Envelope", "Header")), envelope.getFirstChild());
		File headerResponse = new File(dir, "header-response.xml");
		Files.write(headerResponse.toPath(), XKMSXMLUtilities.doc2Bytes(withHeader));
		run = ExampleRun.run("--xkms-response", headerResponse.getPath(), "--xkms-response-cert",
				responderCert.getPath(), signature.getPath());
		assertEquals(Signal.GREEN, run.response.getDocument(0).getSignature(0).getAuthor().getIdentity());

		// Against the root certificate the attached response is not applied: the author stays
		// unevaluated and YELLOW.
		run = ExampleRun.run("--xkms-response", response.getPath(), "--xkms-response-cert",
				write("root.cer", TestPki.get().root).getPath(), signature.getPath());
		author = run.response.getDocument(0).getSignature(0).getAuthor();
		assertFalse(author.getIdentityObject().isEvaluated());
		assertEquals(Signal.YELLOW, author.getIdentity());
	}

	/**
	 * Names and expiry dates come from the algorithm catalogue; the validity signals follow them for a
	 * qualified signer (QC statements, issuer C=DE) only.
	 */
	@Test
	void algorithmCatalogueForQualifiedSigner() throws Exception {
		// true adds the QC statements QcCompliance and QcSSCD, which the catalogue's signals
		// require along with the issuer C=DE.
		X509Certificate qualified = XKMSFixture.issue("CN=Qualified Signer,O=Example,C=DE", new Date(), true);
		byte[] content = "text".getBytes(StandardCharsets.UTF_8);
		// Documents in argument order: SHA-1, SHA-256 with PKCS#1 v1.5 and SHA-256 with PSS by the
		// qualified signer, then SHA-1 by the plain signer.
		ExampleRun run = validate(XKMSFixture.EU,
				XKMSFixture.cmsSignature(new File(dir, "sha1.p7s"), "SHA1withRSA", qualified, content).getPath(),
				XKMSFixture.cmsSignature(new File(dir, "sha256.p7s"), "SHA256withRSA", qualified, content).getPath(),
				XKMSFixture.cmsSignature(new File(dir, "pss.p7s"), "SHA256withRSAandMGF1", qualified, content).getPath(),
				XKMSFixture.cmsSignature(new File(dir, "plain.p7s"), "SHA1withRSA", valid, content).getPath());

		VIISignatureEntry sha1 = run.response.getDocument(0).getSignature(0);
		assertEquals("SHA-1", sha1.getHashAlgName());
		assertEquals(date("2010-12-31T23:59:59Z"), sha1.getValidToForHashAlgAtSigningTime().getExpirationDate());
		assertEquals(Signal.RED, sha1.getValidityForHashAlgAtSigningTimeReason().getSignal());
		VIISignatureEntry sha256 = run.response.getDocument(1).getSignature(0);
		assertEquals("SHA-256", sha256.getHashAlgName());
		assertTrue(sha256.getValidToForHashAlgAtSigningTime().isWithoutExpirationDate());
		assertEquals(Signal.GREEN, sha256.getValidityForHashAlgAtSigningTimeReason().getSignal());
		// For SHA-256 with PKCS#1 v1.5 the hash has no end date but the padding carries one and
		// its signal is RED, while PSS below has none and is GREEN.
		assertEquals(date("2025-12-31T23:59:59Z"), sha256.getValidToForPaddingAlgAtSigningTime().getExpirationDate());
		assertEquals(Signal.RED, sha256.getValidityForPaddingAlgAtSigningTimeReason().getSignal());
		VIISignatureEntry pss = run.response.getDocument(2).getSignature(0);
		assertTrue(pss.getValidToForPaddingAlgAtSigningTime().isWithoutExpirationDate());
		assertEquals(Signal.GREEN, pss.getValidityForPaddingAlgAtSigningTimeReason().getSignal());
		VIISignatureEntry plain = run.response.getDocument(3).getSignature(0);
		assertEquals(date("2010-12-31T23:59:59Z"), plain.getValidToForHashAlgAtSigningTime().getExpirationDate());
		// The plain signer gets the same SHA-1 end date but signal NONE, since the catalogue's
		// signals apply to qualified signers only.
		assertEquals(Signal.NONE, plain.getValidityForHashAlgAtSigningTimeReason().getSignal());
		String sheet = run.sheetText();
		// Each pattern ties the suitability element to the algorithm URI just before it, allowing
		// whitespace between tags and other attributes before validTo or withoutExpirationDate.
		assertTrue(Pattern.compile("xmldsig#sha1</AlgorithmURI>\\s*</AlgorithmIdentifier>\\s*<AlgorithmSuitability [^>]*"
				+ "validTo=\"2010-12-31T23:59:59.000Z\"").matcher(sheet).find());
		assertTrue(Pattern.compile("xmlenc#sha256</AlgorithmURI>\\s*</AlgorithmIdentifier>\\s*<AlgorithmSuitability [^>]*"
				+ "withoutExpirationDate=\"true\"").matcher(sheet).find());
		run.validateSheet();
	}

	/**
	 * Parses an ISO-8601 instant such as 2010-12-31T23:59:59Z into a Date.
	 */
	private static Date date(String instant) {
		return Date.from(Instant.parse(instant));
	}
}
