/*
 * Runs the example end to end on files in a temporary directory. The same certificate in DER, PEM
 * and bare Base64 must yield three X.509 documents, each holding one certificate with the test
 * signer's serial and a common id. Plain text must yield an unparsable document. Each sheet is
 * checked as text and then passed to validateSheet. The last test asks a fresh request's canOpen
 * checks without performing it.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.unparsable.UnparsableDocumentEntry;
import de.dalrefen.vii.doctype.x509.X509CertEntry;
import de.dalrefen.vii.doctype.x509.X509DocumentEntry;
import de.dalrefen.vii.doctype.x509.X509PlugIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of an X.509 certificate file and of a file that no plug-in reads.
 */
class CertificateFileTest {

	/**
	 * JUnit gives each test its own fresh directory.
	 */
	@TempDir
	File dir;

	@Test
	void certificateAsDerPemAndBase64() throws Exception {
		byte[] der = TestPki.get().signer.getEncoded();
		// The MIME encoder breaks lines, so the PEM body and the Base64 file are multi-line.
		String base64 = Base64.getMimeEncoder().encodeToString(der);
		File derFile = TestPki.write(new File(dir, "signer.cer"), der);
		File pemFile = TestPki.write(new File(dir, "signer.pem"),
				("-----BEGIN CERTIFICATE-----\n" + base64 + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
		File base64File = TestPki.write(new File(dir, "signer.b64"), base64.getBytes(StandardCharsets.US_ASCII));

		ExampleRun run = ExampleRun.run(derFile.getPath(), pemFile.getPath(), base64File.getPath());

		assertEquals(3, run.response.documentChildCount());
		// The id is compared only from the second document on, so all three readings must share
		// the first one's id.
		String id = null;
		for (VIIDocumentEntry doc : run.response.getDocumentChilds()) {
			X509DocumentEntry x509 = (X509DocumentEntry) doc;
			assertEquals(1, x509.getOtherCertificates().size());
			X509CertEntry cert = (X509CertEntry) x509.getOtherCertificates().get(0);
			assertEquals(TestPki.get().signer.getSerialNumber(), cert.getCertificate().getSerialNumber().getValue());
			if (id != null) {
				assertEquals(id, cert.getId());
			}
			id = cert.getId();
		}
		String sheet = run.sheetText();
		assertTrue(sheet.contains("<Type>urn:bos:vr:profile:v1.3:x509:documenttype</Type>"));
		// The PEM input's file name must appear as a document name.
		assertTrue(sheet.contains("<Name>signer.pem</Name>"));
		assertTrue(sheet.contains("CN=Test Signer"));
		run.validateSheet();
	}

	@Test
	void plainTextIsUnparsable() throws Exception {
		File text = TestPki.write(new File(dir, "note.txt"), "just text".getBytes(StandardCharsets.US_ASCII));

		// A single input, so the document at index 0 is that file.
		ExampleRun run = ExampleRun.run(text.getPath());

		assertTrue(run.response.getDocument(0) instanceof UnparsableDocumentEntry);
		assertTrue(run.sheetText().contains("<Type>urn:bos:vr:profile:v1.3:core:documenttype:unknown</Type>"));
		run.validateSheet();
	}

	@Test
	void canOpenBothKinds() throws Exception {
		File cert = TestPki.write(new File(dir, "signer.cer"), TestPki.get().signer.getEncoded());
		File text = TestPki.write(new File(dir, "note.txt"), "just text".getBytes(StandardCharsets.US_ASCII));
		// No XKMS server and no attached response, and the request is never performed; only its
		// open checks are asked.
		VIIRequest request = Example.newVII(new ExampleController(false, null, null)).newRequest();

		assertTrue(request.canOpen(cert));
		assertTrue(request.canOpenAs(cert, X509PlugIn.NAME));
		// The text is refused both by the general check and when the X.509 plug-in is named.
		assertFalse(request.canOpen(text));
		assertFalse(request.canOpenAs(text, X509PlugIn.NAME));
	}
}
