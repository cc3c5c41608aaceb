/*
 * Writes PDFs built by PdfFixture into the temporary directory, runs the example program on them
 * and walks the response tree: document entry, newest revision as child 0, each earlier revision
 * as child 0 of the next, and each revision's signature. The tests check integrity, whole-document
 * coverage, PAdES part, compliance level, time-stamps, attachments and the encrypted and
 * unparsable cases, and mostly also the result sheet. The helpers newest and signature assert the
 * expected shape (not encrypted, exactly one signature) before they cast, so a wrong tree fails
 * there with a clear message.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.doctype.pades.PAdESDocumentEntry;
import de.dalrefen.vii.doctype.pades.PAdESPartTypeUtil;
import de.dalrefen.vii.doctype.pades.PAdESPlugIn;
import de.dalrefen.vii.doctype.pades.PAdESRevisionEntry;
import de.dalrefen.vii.doctype.pades.PAdESSignalReasons;
import de.dalrefen.vii.doctype.pades.PAdESSignatureEntry;
import de.dalrefen.vii.doctype.unparsable.UnparsableDocumentEntry;
import de.dalrefen.vii.doctype.x509.X509DocumentEntry;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of PAdES signatures in PDF documents: revisions, signatures, time-stamps, attachments, encrypted and
 * unreadable files.
 */
class PdfSignatureTest {

	@TempDir
	File dir;

	@Test
	void signedOnce() throws Exception {
		// An unsigned full save plus one signature revision: two revisions in all.
		ExampleRun run = run("once.pdf", PdfFixture.sign(PdfFixture.unsigned(null, null), false));

		PAdESRevisionEntry signed = newest(run);
		// Revision files are named after the input name plus _RevisionN, counted from the oldest;
		// the full save is 1 and the signature 2.
		assertEquals("once_Revision2.pdf", signed.getFilename());
		PAdESSignatureEntry signature = signature(signed);
		assertEquals(Signal.GREEN, signature.getIntegrity());
		assertEquals(Boolean.TRUE, signature.isWholeDocumentSigned());
		assertEquals(Boolean.TRUE, signature.isCertHashValid());
		assertEquals(PAdESPartType.ENHANCED, signature.getPAdESLevel());
		// B because the signature carries no time-stamp; compare T in the test with a signature
		// time-stamp.
		assertEquals(AdESComplianceLevel.B, signature.getComplianceLevel());
		assertEquals(TestPki.get().signer.getSerialNumber(), signature.getAuthor().getCertificate().getSerialNumber().getValue());
		PAdESRevisionEntry first = (PAdESRevisionEntry) signed.getDocument(0);
		assertEquals("once_Revision1.pdf", first.getFilename());
		// The first revision has no signature, since the signature only covers it from revision 2.
		assertEquals(0, first.signatureChildCount());
		String sheet = run.sheetText();
		// The sheet elements are checked as one string, so their order and adjacency are checked
		// as well.
		assertTrue(sheet.contains("<IsWholeDocumentSigned>true</IsWholeDocumentSigned><IsPAdESCompliant>true</IsPAdESCompliant>"
				+ "<PAdESPart>urn:bos:vr:profile:v1.3:pades:padesparttype:part_3</PAdESPart>"
				+ "<SignerLocation>Berlin</SignerLocation><SigningReason>Approved</SigningReason>"
				+ "<IsSigningCertificateAttributeValid>true</IsSigningCertificateAttributeValid></"));
		run.validateSheet();
	}

	@Test
	void signedTwice() throws Exception {
		ExampleRun run = run("twice.pdf", PdfFixture.sign(PdfFixture.sign(PdfFixture.unsigned(null, null), false), false));

		PAdESRevisionEntry last = newest(run);
		PAdESRevisionEntry earlier = (PAdESRevisionEntry) last.getDocument(0);
		assertEquals(Boolean.TRUE, signature(last).isWholeDocumentSigned());
		// The earlier signature covers only revisions 1 and 2, so it is not over the whole
		// document, yet it stays green.
		assertEquals(Boolean.FALSE, signature(earlier).isWholeDocumentSigned());
		assertEquals(Signal.GREEN, signature(earlier).getIntegrity());
		// The newest revision is signed, so the reason for an unsigned outermost revision must not
		// appear.
		assertFalse(run.response.getDocument(0).getCumulatedReasons().contains(PAdESSignalReasons.OUTERMOST_SIGNATURE_REV_NOT_LAST_REV));
		run.validateSheet();
	}

	@Test
	void changedAfterSigning() throws Exception {
		// update appends an unsigned third revision after the signed one.
		ExampleRun run = run("changed.pdf", PdfFixture.update(PdfFixture.sign(PdfFixture.unsigned(null, null), false)));

		PAdESRevisionEntry last = newest(run);
		assertEquals("changed_Revision3.pdf", last.getFilename());
		assertEquals(0, last.signatureChildCount());
		assertEquals(Boolean.FALSE, signature((PAdESRevisionEntry) last.getDocument(0)).isWholeDocumentSigned());
		// The unsigned newest revision is the first reason and makes the whole result red.
		assertEquals(PAdESSignalReasons.OUTERMOST_SIGNATURE_REV_NOT_LAST_REV, run.response.getDocument(0).getFirstCumulatedReason());
		assertEquals(Signal.RED, run.response.getCumulated());
		assertTrue(run.sheetText().contains("<Message>urn:bos:vr:profile:v1.3:pades:statusreason:revision:outermostrevisionunsigned</Message>"));
		run.validateSheet();
	}

	@Test
	void signedByteChanged() throws Exception {
		// The signature gets a signature time-stamp and then a document time-stamp; the flipped
		// byte is in the text of revision 1, which both cover.
		byte[] stamped = PdfFixture.documentTimestamp(PdfFixture.sign(PdfFixture.unsigned(null, null), true));
		ExampleRun run = run("flipped.pdf", PdfFixture.flipSignedByte(stamped));

		PAdESRevisionEntry documentTimestamp = newest(run);
		PAdESSignatureEntry signature = signature((PAdESRevisionEntry) documentTimestamp.getDocument(0));
		assertEquals(Signal.RED, signature.getIntegrity());
		assertEquals(SignalReasons.INTred, signature.getIntegrityReason());
		// The document time-stamp also covers the flipped byte, so it turns red too.
		assertEquals(Signal.RED, signature(documentTimestamp).getIntegrity());
		// The signature time-stamp covers the signature value, which is unchanged.
		assertEquals(SignalReasons.VALID, signature.getSignatureTimestamp().getMatchingReason());
		assertEquals(Signal.RED, run.response.getCumulated());
	}

	@Test
	void signatureAndDocumentTimestamps() throws Exception {
		ExampleRun run = run("stamped.pdf",
				PdfFixture.documentTimestamp(PdfFixture.sign(PdfFixture.unsigned(null, null), true)));

		PAdESRevisionEntry last = newest(run);
		PAdESSignatureEntry documentTimestamp = signature(last);
		// The newest revision is the document time-stamp, with the time-stamp authority as author.
		assertEquals(PAdESPartType.DOCUMENT_TIMESTAMP, documentTimestamp.getPAdESLevel());
		assertEquals(Signal.GREEN, documentTimestamp.getIntegrity());
		assertEquals(TestPki.get().tsa.getSerialNumber(), documentTimestamp.getAuthor().getCertificate().getSerialNumber().getValue());
		PAdESSignatureEntry signature = signature((PAdESRevisionEntry) last.getDocument(0));
		// T, because of the signature time-stamp that sign(pdf, true) adds.
		assertEquals(AdESComplianceLevel.T, signature.getComplianceLevel());
		VIITimestampSignatureEntry timestamp = signature.getSignatureTimestamp();
		assertEquals(SignalReasons.VALID, timestamp.getMatchingReason());
		assertEquals(Signal.GREEN, timestamp.getIntegrity());
		assertEquals(TestPki.get().tsa.getSerialNumber(), timestamp.getAuthor().getCertificate().getSerialNumber().getValue());
		// part_4 is the sheet's name for the document time-stamp part.
		assertTrue(run.sheetText().contains("<PAdESPart>urn:bos:vr:profile:v1.3:pades:padesparttype:part_4</PAdESPart>"));
		run.validateSheet();
	}

	@Test
	void attachmentIsChildDocument() throws Exception {
		byte[] certificate = TestPki.get().signer.getEncoded();
		ExampleRun run = run("attached.pdf", PdfFixture.sign(PdfFixture.unsigned("signer.cer", certificate), false));

		PAdESRevisionEntry signed = newest(run);
		// The attachment is new in the first revision only, so it is parsed once, there.
		assertEquals(1, signed.documentChildCount());
		VIIDocumentEntry first = signed.getDocument(0);
		assertEquals(1, first.documentChildCount());
		X509DocumentEntry attachment = (X509DocumentEntry) first.getDocument(0);
		assertEquals("signer.cer", attachment.getFilename());
		assertTrue(run.sheetText().contains("<Type>urn:bos:vr:profile:v1.3:x509:documenttype</Type><Name>signer.cer</Name>"));
		run.validateSheet();
	}

	@Test
	void unsignedEncryptedAndFakePdf() throws Exception {
		byte[] unsigned = PdfFixture.unsigned(null, null);
		// A PDF header with no objects: read as unparsable, not as a PAdES document.
		File fake = TestPki.write(new File(dir, "fake.pdf"), "%PDF-1.7\nno objects here\n".getBytes(StandardCharsets.US_ASCII));
		ExampleRun run = ExampleRun.run(TestPki.write(new File(dir, "plain.pdf"), unsigned).getPath(),
				TestPki.write(new File(dir, "secret.pdf"), PdfFixture.encrypted(unsigned)).getPath(), fake.getPath());

		PAdESDocumentEntry plain = (PAdESDocumentEntry) run.response.getDocument(0);
		assertFalse(plain.isDocumentEncrypted());
		// Unsigned: one revision with no signature and no attachments.
		assertEquals(1, plain.documentChildCount());
		assertEquals(0, plain.getDocument(0).signatureChildCount());
		assertEquals(0, plain.getDocument(0).documentChildCount());
		PAdESDocumentEntry secret = (PAdESDocumentEntry) run.response.getDocument(1);
		assertEquals(PAdESSignalReasons.DOCUMENT_ENCRYPTED_REASON, secret.getDocumentEncryptedReason());
		// Encrypted with a user password: no revision is read, only the encrypted reason is set.
		assertEquals(0, secret.documentChildCount());
		assertTrue(run.response.getDocument(2) instanceof UnparsableDocumentEntry);
		assertTrue(run.sheetText().contains("<IsDocumentEncrypted>true</IsDocumentEncrypted>"));
		run.validateSheet();

		// canOpenAs is checked separately: it accepts the real PDF and rejects the fake one
		// despite its header.
		VIIRequest request = Example.newVII(new ExampleController(false, null, null)).newRequest();
		assertTrue(request.canOpenAs(new File(dir, "plain.pdf"), PAdESPlugIn.NAME));
		assertFalse(request.canOpenAs(fake, PAdESPlugIn.NAME));
	}

	@Test
	void subFilterAndSigningCertificateRules() throws Exception {
		byte[] unsigned = PdfFixture.unsigned(null, null);
		ExampleRun run = ExampleRun.run(
				TestPki.write(new File(dir, "basic.pdf"), PdfFixture.sign(unsigned, "adbe.pkcs7.detached", false, false)).getPath(),
				TestPki.write(new File(dir, "unknown.pdf"), PdfFixture.sign(unsigned, "x.unknown", true, false)).getPath());

		PAdESSignatureEntry basic = signature((PAdESRevisionEntry) run.response.getDocument(0).getDocument(0));
		assertEquals(PAdESPartType.BASIC, basic.getPAdESLevel());
		assertEquals(Signal.GREEN, basic.getIntegrity());
		assertEquals(PAdESSignalReasons.CERT_HASH_DOES_NOT_EXIST_REASON, basic.getCertHashIntegrityReason());
		// Without the attribute nothing is compared, so isCertHashValid is null instead of false.
		assertNull(basic.isCertHashValid());
		PAdESSignatureEntry unknown = signature((PAdESRevisionEntry) run.response.getDocument(1).getDocument(0));
		assertEquals(PAdESSignalReasons.UNPARSABLE_SIGNATURE, unknown.getSignatureParsingError());
		// An unparsable signature makes the result yellow, not red.
		assertEquals(Signal.YELLOW, unknown.getCumulated());
		assertTrue(run.sheetText().contains("<PAdESPart>urn:bos:vr:profile:v1.3:pades:padesparttype:part_2</PAdESPart>"));
		assertTrue(run.sheetText().contains("<Message>urn:bos:vr:profile:v1.3:pades:statusreason:signature:unparsable</Message>"));
		run.validateSheet();
	}

	@Test
	void bundleHasEveryKeyRead() throws Exception {
		// Looks up every description and caption of the PAdES reasons and part types, plus both
		// entry captions; the test passes only if none of these calls throws.
		for (Field field : PAdESSignalReasons.class.getFields()) {
			((SignalReason) field.get(null)).getDescription(Locale.ROOT);
		}
		for (PAdESPartType part : PAdESPartType.values()) {
			PAdESPartTypeUtil.createPartTypeDescription(part).getCaption(Locale.ROOT);
			PAdESPartTypeUtil.createPartTypeDescription(part).getDescription(Locale.ROOT);
		}
		// A document entry with null only serves here to read its caption.
		new PAdESDocumentEntry(null).getDocumentDescription().getCaption(Locale.ROOT);
		new PAdESRevisionEntry().getDocumentDescription().getCaption(Locale.ROOT);
	}

	private ExampleRun run(String name, byte[] pdf) throws Exception {
		return ExampleRun.run(TestPki.write(new File(dir, name), pdf).getPath());
	}

	/**
	 * The newest revision of the only document.
	 */
	private static PAdESRevisionEntry newest(ExampleRun run) {
		PAdESDocumentEntry document = (PAdESDocumentEntry) run.response.getDocument(0);
		// An encrypted document has no revisions, so it is ruled out before child 0 is taken.
		assertNull(document.getDocumentEncryptedReason());
		return (PAdESRevisionEntry) document.getDocument(0);
	}

	private static PAdESSignatureEntry signature(PAdESRevisionEntry revision) {
		// Exactly one signature per revision, or the test fails here before the cast.
		assertEquals(1, revision.signatureChildCount());
		return (PAdESSignatureEntry) revision.getSignature(0);
	}
}
