/*
 * Runs the example on CMS and CAdES signatures built by CmsFixture and checks the response tree
 * and the XML sheet. Most tests write encodings into the temporary folder and pass their paths to
 * ExampleRun as on a command line, where "signature=content" pairs a detached signature with its
 * content. Documents in the response are read by index in argument order. A test that checks the
 * sheet against the schema does so after its other assertions, so a wrong value is reported before
 * a schema error.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.doctype.cades.CAdESDocumentEntry;
import de.dalrefen.vii.doctype.cades.CAdESSignatureEntry;
import de.dalrefen.vii.doctype.cms.CMSDocument;
import de.dalrefen.vii.doctype.cms.CMSDocumentEntry;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.esf.CommitmentTypeIdentifier;
import org.bouncycastle.asn1.esf.CommitmentTypeIndication;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.esf.SignerLocation;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificateList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of CMS and CAdES signatures.
 */
class CmsSignatureTest {

	/**
	 * Fixed ASCII bytes; the changed content in the detached test is the same text with one
	 * character appended.
	 */
	private static final byte[] CONTENT = "signed text".getBytes(StandardCharsets.US_ASCII);

	/**
	 * JUnit gives each test a fresh folder, so tests can reuse file names such as t.p7s.
	 */
	@TempDir
	File dir;

	/**
	 * Writes the bytes under the test's folder and hands back the file from TestPki.write, so its
	 * path can go straight into the arguments.
	 */
	private File write(String name, byte[] bytes) throws Exception {
		return TestPki.write(new File(dir, name), bytes);
	}

	/**
	 * Fails the test when a document has no signature or more than one, instead of quietly taking
	 * the first.
	 */
	private static VIISignatureEntry signature(VIIDocumentEntry doc) {
		assertEquals(1, doc.getSignatureChilds().size());
		return doc.getSignatureChilds().get(0);
	}

	@Test
	void envelopedCmsWithAndWithoutSignedAttributes() throws Exception {
		// Both files encapsulate the content; only the presence of signed attributes differs.
		File withAttributes = write("enveloped.p7s", CmsFixture.sign(CONTENT, true, "SHA256withRSA", true));
		File direct = write("direct.p7s", CmsFixture.sign(CONTENT, true, "SHA256withRSA", false));

		ExampleRun run = ExampleRun.run(withAttributes.getPath(), direct.getPath());

		CMSDocumentEntry doc = (CMSDocumentEntry) run.response.getDocument(0);
		assertFalse(doc.isDetached());
		VIISignatureEntry sig = signature(doc);
		assertEquals(Signal.GREEN, sig.getIntegrity());
		assertNotNull(sig.getSigningTime());
		VIICertEntry author = sig.getAuthor();
		// Author and issuer are compared with the serial numbers of TestPki's signer and root, the
		// two certificates sign embeds.
		assertEquals(TestPki.get().signer.getSerialNumber(), author.getCertificate().getSerialNumber().getValue());
		assertEquals(TestPki.get().root.getSerialNumber(), author.getIssuer().getCertificate().getSerialNumber().getValue());
		// without signed attributes no CAdES: the CMS plug-in verifies it
		VIISignatureEntry directSig = signature((CMSDocumentEntry) run.response.getDocument(1));
		assertEquals(Signal.GREEN, directSig.getIntegrity());
		// A direct signature has no signing-time attribute, so no signing time is reported.
		assertNull(directSig.getSigningTime());
		assertTrue(run.sheetText().contains("urn:bos:vr:profile:v1.3:cms:signaturetype:enveloped"));
		run.validateSheet();
	}

	@Test
	void detachedCmsWithChangedAndMissingContent() throws Exception {
		// One detached encoding serves three cases: with the right content, with changed content,
		// and with none.
		byte[] cms = CmsFixture.sign(CONTENT, false, "SHA256withRSA", true);
		File sig = write("doc.p7s", cms);
		File content = write("content.txt", CONTENT);
		File changed = write("changed.txt", "signed text!".getBytes(StandardCharsets.US_ASCII));
		// The same bytes under another name, passed without "=", so no content is paired with it.
		File lonely = write("lonely.p7s", cms);

		// The order of the arguments fixes the document indices 0, 1 and 2 read below.
		ExampleRun run = ExampleRun.run(sig.getPath() + "=" + content.getPath(), sig.getPath() + "=" + changed.getPath(),
				lonely.getPath());

		CMSDocumentEntry good = (CMSDocumentEntry) run.response.getDocument(0);
		assertTrue(good.isDetached());
		assertEquals(Signal.GREEN, signature(good).getIntegrity());
		VIISignatureEntry bad = signature(run.response.getDocument(1));
		// Changed content makes the digest check fail and gives RED, while missing content gives
		// YELLOW with its own reason.
		assertEquals(Signal.RED, bad.getIntegrity());
		assertEquals(SignalReasons.INTred, bad.getIntegrityReason());
		VIISignatureEntry missing = signature(run.response.getDocument(2));
		assertEquals(Signal.YELLOW, missing.getIntegrity());
		assertEquals(SignalReasons.INT_NO_CONTENTyellow, missing.getIntegrityReason());
		assertTrue(run.sheetText().contains("urn:bos:vr:profile:v1.3:cms:signaturetype:detached"));
		run.validateSheet();
	}

	@Test
	void signedDataAndDetachedCmsObjectsOfTheCaller() throws Exception {
		// Builds the request directly instead of through the command line. The first document is
		// made from the SignedData structure inside the encoding, the second from a detached
		// signature with no content, so it expects the no-content reason.
		VIIRequest request = Example.newVII(new ExampleController(false, null, null)).newRequest();
		request.add(new CMSDocument(new CMSSignedData(new BSource(CmsFixture.sign(CONTENT, true, "SHA256withRSA", true)))
				.getSignedData()));
		request.add(new CMSDocument(new CMSSignedData(new BSource(CmsFixture.sign(CONTENT, false, "SHA256withRSA", true)))));

		VIIResponse response = request.perform();

		assertEquals(Signal.GREEN, signature((CMSDocumentEntry) response.getDocument(0)).getIntegrity());
		VIISignatureEntry detached = signature((CMSDocumentEntry) response.getDocument(1));
		assertEquals(SignalReasons.INT_NO_CONTENTyellow, detached.getIntegrityReason());
	}

	@Test
	void cadesBesWithMatchingAndWrongCertificateHash() throws Exception {
		// The good file's attribute hashes the signer certificate, while the wrong file's hashes
		// the root certificate.
		File good = write("good.p7s", CmsFixture.sign(CONTENT, true, "SHA256withRSA", true,
				CmsFixture.signingCertificateV2(TestPki.get().signer.getEncoded())));
		File wrong = write("wrong.p7s", CmsFixture.sign(CONTENT, true, "SHA256withRSA", true,
				CmsFixture.signingCertificateV2(TestPki.get().root.getEncoded())));

		ExampleRun run = ExampleRun.run(good.getPath(), wrong.getPath());

		assertTrue(run.response.getDocument(0) instanceof CAdESDocumentEntry);
		CAdESSignatureEntry sig = (CAdESSignatureEntry) signature(run.response.getDocument(0));
		assertEquals(Signal.GREEN, sig.getIntegrity());
		assertEquals(Boolean.TRUE, sig.isCertHashValid());
		assertEquals(AdESComplianceLevel.B, sig.getComplianceLevel());
		CAdESSignatureEntry wrongSig = (CAdESSignatureEntry) signature(run.response.getDocument(1));
		// The signature value is intact either way, so integrity stays GREEN; only isCertHashValid
		// shows the mismatch.
		assertEquals(Signal.GREEN, wrongSig.getIntegrity());
		assertEquals(Boolean.FALSE, wrongSig.isCertHashValid());
		String sheet = run.sheetText();
		assertTrue(sheet.contains("urn:bos:vr:profile:v1.3:cades:documenttype"));
		assertTrue(sheet.contains("IsSigningCertificateAttributeValid>true<"));
		assertTrue(sheet.contains("IsSigningCertificateAttributeValid>false<"));
		run.validateSheet();
	}

	@Test
	void cadesWithSignatureTimeStampAndRevocationValues() throws Exception {
		// One CAdES encoding is reused: t.p7s only gets a signature time-stamp, and lt.p7s also
		// gets revocation values that hold TestPki's CRL.
		byte[] cades = CmsFixture.sign(CONTENT, true, "SHA256withRSA", true,
				CmsFixture.signingCertificateV2(TestPki.get().signer.getEncoded()));
		File sig = write("t.p7s", CmsFixture.addSignatureTimeStamp(cades, true));
		File lt = write("lt.p7s", CmsFixture.addSignatureTimeStamp(cades, true, CmsFixture.attribute(
				PKCSObjectIdentifiers.id_aa_ets_revocationValues, new RevocationValues(new CertificateList[] {
						CertificateList.getInstance(TestPki.get().crl.getEncoded()) }, null, null))));

		ExampleRun run = ExampleRun.run(sig.getPath(), lt.getPath());

		// Index 1 is lt.p7s, the second argument.
		CAdESSignatureEntry longTerm = (CAdESSignatureEntry) signature(run.response.getDocument(1));
		assertEquals(AdESComplianceLevel.LT, longTerm.getComplianceLevel());
		// revocation values that hold a CRL only
		assertEquals(VIIRevocationValueEntry.RevocationType.CRL, longTerm.getAuthor().getRevocationValues().get(0).getType());

		CAdESSignatureEntry entry = (CAdESSignatureEntry) signature(run.response.getDocument(0));
		assertEquals(AdESComplianceLevel.T, entry.getComplianceLevel());
		VIITimestampSignatureEntry ts = entry.getSignatureTimestamp();
		// A VALID matching reason means the token's imprint matches the signature value it was
		// made over.
		assertEquals(SignalReasons.VALID, ts.getMatchingReason());
		assertEquals(Signal.GREEN, ts.getIntegrity());
		assertNotNull(ts.getGenerationTime());
		assertEquals(TestPki.get().tsa.getSerialNumber(), ts.getAuthor().getCertificate().getSerialNumber().getValue());
		run.validateSheet();
	}

	@Test
	void timeStampsWithoutCertificates() throws Exception {
		// The content time-stamp goes into the signed attributes before signing, and the signature
		// time-stamp is added afterwards. Neither token carries certificates.
		File sig = write("t.p7s", CmsFixture.addSignatureTimeStamp(CmsFixture.sign(CONTENT, true, "SHA256withRSA", true,
				CmsFixture.signingCertificateV2(TestPki.get().signer.getEncoded()),
				CmsFixture.timeStamp(PKCSObjectIdentifiers.id_aa_ets_contentTimestamp, CONTENT, false)), false));

		ExampleRun run = ExampleRun.run(sig.getPath());

		VIISignatureEntry entry = signature(run.response.getDocument(0));
		assertEquals(Signal.GREEN, entry.getIntegrity());
		for (VIITimestampSignatureEntry ts : new VIITimestampSignatureEntry[] { entry.getContentTimestamp(),
				entry.getSignatureTimestamp() }) {
			// Without certificates in a token its author stays null, and the integrity reason is
			// INT_ESSCERT_IDyellow. The imprint still matches, so the matching reason is VALID.
			assertNull(ts.getAuthor());
			assertEquals(SignalReasons.INT_ESSCERT_IDyellow, ts.getIntegrityReason());
			assertEquals(SignalReasons.VALID, ts.getMatchingReason());
		}
	}

	@Test
	void cadesPolicyCommitmentAndLocation() throws Exception {
		// Signs with a policy identifier, a commitment type and a signer location among the signed
		// attributes; the test reads back only the policy's identifier.
		File sig = write("epes.p7s", CmsFixture.sign(CONTENT, true, "SHA256withRSA", true,
				CmsFixture.signingCertificateV2(TestPki.get().signer.getEncoded()),
				CmsFixture.attribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, new SignaturePolicyIdentifier(
						new SignaturePolicyId(new ASN1ObjectIdentifier("1.2.3.4.5"), new OtherHashAlgAndValue(
								new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DEROctetString(new byte[32]))))),
				CmsFixture.attribute(PKCSObjectIdentifiers.id_aa_ets_commitmentType,
						new CommitmentTypeIndication(CommitmentTypeIdentifier.proofOfOrigin)),
				CmsFixture.attribute(PKCSObjectIdentifiers.id_aa_ets_signerLocation,
						new SignerLocation(new DERUTF8String("DE"), new DERUTF8String("Berlin"), new DERSequence()))));

		ExampleRun run = ExampleRun.run(sig.getPath());

		CAdESSignatureEntry entry = (CAdESSignatureEntry) signature(run.response.getDocument(0));
		// The assertions take the commitment type from description 0 and the location, as "city,
		// country", from description 2.
		assertEquals("1.2.3.4.5", entry.getSignaturePolicy().getDisplayText());
		assertEquals("Proof of origin", entry.getDescriptions().get(0).getDescription(Locale.ENGLISH));
		assertEquals("Berlin, DE", entry.getDescriptions().get(2).getDescription(Locale.ENGLISH));
		String sheet = run.sheetText();
		// Later searches start at this element, so they only count matches after the CAdES
		// signature info, and info greater than zero proves it is present.
		int info = sheet.indexOf("CAdESSignatureInfo>");
		assertTrue(info > 0);
		assertTrue(sheet.indexOf("1.2.840.113549.1.9.16.6.1", info) > 0);
		assertTrue(sheet.indexOf("1.2.3.4.5", info) > 0);
		assertTrue(sheet.indexOf("Berlin", info) > 0);
		run.validateSheet();
	}

	@Test
	void sha1SignatureGetsTheCataloguesDates() throws Exception {
		// A SHA-1 signature still verifies as intact, and the test checks the expiry dates of the
		// hash, signature and padding algorithms. The padding date differs from the other two.
		File sig = write("sha1.p7s", CmsFixture.sign(CONTENT, true, "SHA1withRSA", true));

		ExampleRun run = ExampleRun.run(sig.getPath());

		VIISignatureEntry entry = signature(run.response.getDocument(0));
		assertEquals(Signal.GREEN, entry.getIntegrity());
		assertEquals("SHA-1", entry.getHashAlgName());
		assertEquals(new Date(1293839999000L), entry.getValidToForHashAlgAtSigningTime().getExpirationDate());
		assertEquals("RSA-SHA1-3072", entry.getSignatureAlgName());
		assertEquals(new Date(1293839999000L), entry.getValidToForSignatureAlgAtSigningTime().getExpirationDate());
		assertEquals(new Date(1767225599000L), entry.getValidToForPaddingAlgAtSigningTime().getExpirationDate());
		run.validateSheet();
	}
}
