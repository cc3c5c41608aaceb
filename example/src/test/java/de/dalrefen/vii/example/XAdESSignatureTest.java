/*
 * Runs the example program through ExampleRun, or the library set-up directly, on XAdES signatures
 * that XAdESFixture writes into a per-test temporary folder. It then checks the first document's
 * signature entry and fragments of the report sheet text. On a fresh fixture, each test sets
 * fields (content, policyId, transform, c14n, wrongCertDigest, level) before sign writes the file,
 * then runs. Two tests skip the command line and pass an XAdESDocument, built from a DOM or from a
 * file plus content files, to the helper that makes its own request.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.doctype.unparsable.UnparsableDocumentEntry;
import de.dalrefen.vii.doctype.xades.XAdESDocument;
import de.dalrefen.vii.doctype.xades.XAdESDocumentEntry;
import de.dalrefen.vii.doctype.xades.XAdESSignatureEntry;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;
import de.dalrefen.vii.util.ades.AdESSignatureFormat;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureSignalReasons;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of XAdES signatures: enveloped BES, detached with its content, EPES, dangerous transforms, XML without
 * signature.
 */
class XAdESSignatureTest {

	/**
	 * JUnit gives each test a new folder, so fixed names such as t.xml or content.txt only collide
	 * inside one test, where a loop overwrites them on purpose.
	 */
	@TempDir
	File dir;

	/**
	 * The cast throws ClassCastException, failing the test, when the run did not yield an XAdES
	 * signature as first signature of the first document.
	 */
	private static XAdESSignatureEntry signature(ExampleRun run) {
		return (XAdESSignatureEntry) run.response.getDocument(0).getSignature(0);
	}

	/**
	 * Joins the English texts with '|' in their order, so a test can compare the whole list at
	 * once or check its start, end or a middle entry.
	 */
	private static String descriptions(XAdESSignatureEntry entry) {
		StringJoiner texts = new StringJoiner("|");
		for (Description description : entry.getDescriptions()) {
			texts.add(description.getDescription(Locale.ENGLISH));
		}
		return texts.toString();
	}

	/**
	 * Verifies one source object through the example's library set-up.
	 */
	private static XAdESSignatureEntry signature(Object source) throws Exception {
		// A new library instance with the example's controller, used for in-memory sources that
		// the command line cannot take.
		VIIRequest request = Example.newVII(new ExampleController(false, null, null)).newRequest();
		request.add(source);
		VIIResponse response = request.perform();
		// Every source given here must leave the whole response YELLOW, even with GREEN integrity;
		// another cumulated signal fails the test before the cast.
		assertEquals(Signal.YELLOW, response.getCumulated());
		return (XAdESSignatureEntry) response.getDocument(0).getSignature(0);
	}

	@Test
	void envelopedBes() throws Exception {
		// The default fixture writes an enveloped BES signature to signed.xml; its path is the
		// run's only argument.
		ExampleRun run = ExampleRun.run(new XAdESFixture().sign(new File(dir, "signed.xml")).getPath());

		XAdESDocumentEntry doc = (XAdESDocumentEntry) run.response.getDocument(0);
		assertEquals("enveloped", doc.getSignatureTypeDescription().getDescription(Locale.ENGLISH));
		XAdESSignatureEntry entry = signature(run);
		assertEquals(Signal.GREEN, entry.getIntegrity());
		// The signing time must lie within 600000 ms, ten minutes, of now in either direction,
		// since signing happens just before the run.
		assertTrue(Math.abs(entry.getSigningTime().getTime() - System.currentTimeMillis()) < 600000);
		assertEquals(Boolean.TRUE, entry.isCertHashValid());
		assertEquals(AdESSignatureFormat.BES, entry.getAdESSignatureFormat());
		// The author's serial must equal the test PKI signer's, so the signer certificate was
		// taken from the signature.
		assertEquals(TestPki.get().signer.getSerialNumber(), entry.getAuthor().getCertificate().getSerialNumber().getValue());
		// Exactly two descriptions in this order; any added or reordered description breaks the
		// equality.
		assertEquals("Proof of origin|12345, Town, DE", descriptions(entry));
		String sheet = run.sheetText();
		// The sheet is searched as text, not parsed, so fragments leave out the opening '<' and
		// any namespace prefix of the element.
		assertTrue(sheet.contains("<Type>urn:bos:vr:profile:v1.3:xades:documenttype</Type>"));
		assertTrue(sheet.contains("IsSigningCertificateAttributeValid>true<"));
		assertTrue(sheet.contains(":forms:BES<"));
		assertTrue(sheet.contains("City>Town<"));
		assertTrue(sheet.contains("Identifier>" + XAdESFixture.PROOF_OF_ORIGIN + "<"));
		run.validateSheet();
	}

	@Test
	void detachedWithContentChangedAndMissing() throws Exception {
		// The content is written as US-ASCII before signing, so the reference digest covers
		// exactly these 12 bytes.
		File content = TestPki.write(new File(dir, "content.txt"), "The content.".getBytes(StandardCharsets.US_ASCII));
		XAdESFixture fixture = new XAdESFixture();
		fixture.content = content;
		File sig = fixture.sign(new File(dir, "content.xml"));

		// The form signature=content hands the content file to the run explicitly.
		ExampleRun run = ExampleRun.run(sig.getPath() + "=" + content.getPath());
		XAdESDocumentEntry doc = (XAdESDocumentEntry) run.response.getDocument(0);
		assertEquals("detached", doc.getSignatureTypeDescription().getDescription(Locale.ENGLISH));
		assertEquals("content.txt", doc.getDetachedContentsDescription().getDescription(Locale.ENGLISH));
		assertEquals(Signal.GREEN, signature(run).getIntegrity());
		run.validateSheet();

		// found beside the signature by the reference's name
		TestPki.write(content, "The changed content.".getBytes(StandardCharsets.US_ASCII));
		// Only the signature path is given now; the changed bytes under the same name no longer
		// match the digest, so integrity is RED with INTred.
		XAdESSignatureEntry changed = signature(ExampleRun.run(sig.getPath()));
		assertEquals(Signal.RED, changed.getIntegrity());
		assertEquals(SignalReasons.INTred, changed.getIntegrityReason());

		// With the content gone the digest cannot be checked at all, so integrity is YELLOW with
		// INTyellow, not RED.
		assertTrue(content.delete());
		XAdESSignatureEntry missing = signature(ExampleRun.run(sig.getPath()));
		assertEquals(Signal.YELLOW, missing.getIntegrity());
		assertEquals(SignalReasons.INTyellow, missing.getIntegrityReason());
	}

	@Test
	void epesShowsThePolicy() throws Exception {
		XAdESFixture fixture = new XAdESFixture();
		// With a policy identifier the signature becomes EPES; the identifier then sits among the
		// descriptions with entries on both sides, as the surrounding '|' show.
		fixture.policyId = "urn:oid:1.2.3.4.5";

		ExampleRun run = ExampleRun.run(fixture.sign(new File(dir, "epes.xml")).getPath());

		XAdESSignatureEntry entry = signature(run);
		assertEquals(AdESSignatureFormat.EPES, entry.getAdESSignatureFormat());
		assertTrue(descriptions(entry).contains("|urn:oid:1.2.3.4.5|"));
		assertTrue(run.sheetText().contains("Identifier>urn:oid:1.2.3.4.5<"));
		run.validateSheet();
	}

	@Test
	void transformsAndCanonicalizationGiveTheirReasons() throws Exception {
		// Each row: transform for the fixture, canonicalization URI or null, expected
		// format-validity reason, suffix of the sheet's status-reason URN, word expected in the
		// English description.
		Object[][] cases = {
				{ "xpath", null, XMLSignatureSignalReasons.DANGEROUSXPATH_USED, "transformation:dangerousxpath", "XPath" },
				{ "xslt", null, XMLSignatureSignalReasons.DANGEROUSXSLT_USED, "transformation:dangerousxslt", "XSLT" },
				{ null, CanonicalizationMethod.INCLUSIVE_11, XMLSignatureSignalReasons.C14N11_USED, "canonicalization:c14n11used",
						"Canonical XML 1.1" } };
		for (Object[] c : cases) {
			XAdESFixture fixture = new XAdESFixture();
			fixture.transform = (String) c[0];
			// A null column keeps the fixture's own c14n value instead of overwriting it with
			// null.
			fixture.c14n = c[1] != null ? (String) c[1] : fixture.c14n;

			ExampleRun run = ExampleRun.run(fixture.sign(new File(dir, "t.xml")).getPath());

			XAdESSignatureEntry entry = signature(run);
			// These signatures still verify: integrity stays GREEN and the transform or
			// canonicalization shows only as format validity and a cumulated reason.
			assertEquals(Signal.GREEN, entry.getIntegrity());
			assertEquals(c[2], entry.getFormatValidity());
			assertTrue(entry.getFormatValidity().getDescription(Locale.ENGLISH).contains((String) c[4]));
			assertTrue(entry.getCumulatedReasons().contains((SignalReason) c[2]));
			assertTrue(run.sheetText().contains("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:" + c[3]));
			run.validateSheet();
		}
	}

	@Test
	void xmlWithoutSignatureIsNotTaken() throws Exception {
		// XML without any signature ends as an unparsable document entry, not as an XAdES
		// document.
		ExampleRun run = ExampleRun.run(XAdESFixture.unsigned(new File(dir, "plain.xml")).getPath());

		assertTrue(run.response.getDocument(0) instanceof UnparsableDocumentEntry);
	}

	@Test
	void wrongCertDigestIsARemark() throws Exception {
		XAdESFixture fixture = new XAdESFixture();
		fixture.wrongCertDigest = true;

		ExampleRun run = ExampleRun.run(fixture.sign(new File(dir, "wrong.xml")).getPath());

		XAdESSignatureEntry entry = signature(run);
		// A wrong certificate digest leaves integrity GREEN; it shows only as isCertHashValid
		// FALSE and as the last description.
		assertEquals(Signal.GREEN, entry.getIntegrity());
		assertEquals(Boolean.FALSE, entry.isCertHashValid());
		assertTrue(descriptions(entry).endsWith("|The signing-certificate attribute does not match the signer certificate."));
		assertTrue(run.sheetText().contains("IsSigningCertificateAttributeValid>false<"));
	}

	@Test
	void timeStampedLevelsGetTheResultOfTheirSignature() throws Exception {
		// The strings are also AdESComplianceLevel constant names, so valueOf maps them directly;
		// each level writes its own T.xml or LT.xml.
		for (String level : new String[] { "T", "LT" }) {
			XAdESFixture fixture = new XAdESFixture();
			fixture.level = level;

			ExampleRun run = ExampleRun.run(fixture.sign(new File(dir, level + ".xml")).getPath());

			assertEquals(AdESComplianceLevel.valueOf(level), signature(run).getComplianceLevel());
			assertEquals(Signal.GREEN, signature(run).getIntegrity());
			// With GREEN integrity the document and the whole response still stay YELLOW, which
			// the sheet shows as indetermined right after the name.
			assertEquals(Signal.YELLOW, run.response.getDocument(0).getCumulated());
			assertEquals(Signal.YELLOW, run.response.getCumulated());
			assertTrue(run.sheetText()
					.contains("</Name><Cumulated status=\"urn:bos:vr:profile:v1.3:core:status:indetermined\">"));
			run.validateSheet();
		}
	}

	@Test
	void domIsVerifiedLikeTheFile() throws Exception {
		// The default factory is not namespace aware; without this the parsed elements would carry
		// no namespace URIs for the signature to be found.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		File file = new XAdESFixture().sign(new File(dir, "dom.xml"));

		// The parsed DOM goes straight into an XAdESDocument with no file path and must give the
		// same result as the file run.
		XAdESSignatureEntry entry = signature(new XAdESDocument(dbf.newDocumentBuilder().parse(file)));

		assertEquals(Signal.GREEN, entry.getIntegrity());
		assertEquals(AdESSignatureFormat.BES, entry.getAdESSignatureFormat());
		assertEquals(TestPki.get().signer.getSerialNumber(), entry.getAuthor().getCertificate().getSerialNumber().getValue());
	}

	@Test
	void contentFilesOfTheCallerAreUsed() throws Exception {
		XAdESFixture fixture = new XAdESFixture();
		fixture.content = TestPki.write(new File(dir, "content.txt"), "The content.".getBytes(StandardCharsets.US_ASCII));
		File sig = fixture.sign(new File(dir, "detached.xml"));
		File other = new File(dir, "other");
		assertTrue(other.mkdir());
		// The content is moved and renamed into a subfolder, so a lookup beside the signature by
		// the reference's name would not find it.
		File moved = Files.move(fixture.content.toPath(), new File(other, "renamed.bin").toPath()).toFile();

		// The given list of content files is used for the detached reference, so integrity is
		// GREEN despite the rename.
		XAdESSignatureEntry entry = signature(new XAdESDocument(sig, List.of(moved)));

		assertEquals(Signal.GREEN, entry.getIntegrity());
	}
}
