/*
 * Runs the example program on OSCI message files written by OsciMessages and checks the response
 * tree it returns: the message entry at the top, its content container as first child, and that
 * container's signature and children. Each test but the first sets one flag of OsciMessages before
 * write, so the file differs from the signed default in one respect only, and then checks the
 * integrity, identity or message signal and the reason that change must cause. Most tests also
 * validate the result sheet, and the first one reads its text.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.cms.CMSDocumentEntry;
import de.dalrefen.vii.doctype.osci.OSCIDocumentEntry;
import de.dalrefen.vii.doctype.osci.OSCIMessageEntry;
import de.dalrefen.vii.doctype.osci.OSCISignatureEntry;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of stored OSCI 1.2 messages.
 */
class OsciMessageTest {

	/**
	 * JUnit gives each test its own empty temporary directory, so the message files of different
	 * tests never overwrite each other.
	 */
	@TempDir
	File dir;

	@Test
	void signedMessage() throws Exception {
		// OsciMessages.write takes its certificates from TestPki.get() as well; the serial numbers
		// below are those of pki.signer, written as originator, and pki.stranger, written as
		// addressee.
		TestPki pki = TestPki.get();
		OsciMessages message = new OsciMessages();

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "message.osci")).getPath());

		OSCIMessageEntry msg = (OSCIMessageEntry) run.response.getDocument(0);
		assertEquals(OsciMessages.MESSAGE_ID, msg.getMessageID());
		assertEquals(OsciMessages.SUBJECT, msg.getOSCISubject());
		// write cuts reception down to whole seconds, so it can equal the date read back from the
		// second-precision osci:Plain text.
		assertEquals(message.reception, msg.getReceptionOnOSCIManager().getDate());
		assertEquals(pki.signer.getSerialNumber(), msg.getOriginator().getCertificate().getSerialNumber().getValue());
		assertEquals(pki.stranger.getSerialNumber(), msg.getAddressee().getCertificate().getSerialNumber().getValue());

		// The message's first child is the content container coco1, and its first signature is the
		// one sign put into that container.
		OSCIDocumentEntry container = (OSCIDocumentEntry) msg.getDocument(0);
		OSCISignatureEntry signature = (OSCISignatureEntry) container.getSignature(0);
		assertEquals(Signal.GREEN, signature.getIntegrity());
		assertEquals(message.reception, signature.getSigningTime());
		assertEquals(Signal.GREEN, signature.getAuthor().getIdentityObject().getCumulated());
		// Builds one "type filename;" item per child, in document order, so a single string
		// compare checks both the kinds and the order of the children.
		StringBuilder children = new StringBuilder();
		for (VIIDocumentEntry child : container.getDocumentChilds()) {
			children.append(((OSCIDocumentEntry) child).getType()).append(' ').append(child.getFilename()).append(';');
		}
		// The children are the data content, the attachment named after its cid reference, the
		// nested container and the encrypted data, which has no file name and so prints as null.
		assertEquals("DATA data1;ATT att1;COCO coco2;ENC null;", children.toString());
		// Child 1 is the reference to the MIME part, and the signed CMS bytes in that part are
		// parsed once more as a CMS document of its own.
		assertTrue(container.getDocument(1).getDocument(0) instanceof CMSDocumentEntry);
		// Child 3 is the encrypted data; the only certificate it lists is the stranger's, taken
		// from the KeyInfo of its encrypted key.
		assertEquals(pki.stranger.getSerialNumber(),
				container.getDocument(3).getOtherCertificates().get(0).getCertificate().getSerialNumber().getValue());

		String sheet = run.sheetText();
		assertTrue(sheet.contains("OSCIMessageInfo"));
		assertTrue(sheet.contains(">urn:bos:vr:profile:v1.3:osci:messagetype:processdelivery<"));
		assertTrue(sheet.contains(">urn:bos:vr:profile:v1.3:osci:documenttype:attachment<"));
		run.validateSheet();
	}

	@Test
	void changedContentByteBreaksIntegrity() throws Exception {
		OsciMessages message = new OsciMessages();
		// The data content is changed after signing, so the digest of the #data1 reference no
		// longer matches and integrity turns red.
		message.tamperData = true;

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "tampered.osci")).getPath());

		OSCISignatureEntry signature = (OSCISignatureEntry) run.response.getDocument(0).getDocument(0).getSignature(0);
		assertEquals(Signal.RED, signature.getIntegrity());
		assertEquals(SignalReasons.INTred, signature.getIntegrityReason());
		assertEquals(Signal.RED, run.response.getCumulated());
	}

	@Test
	void unknownSignatureMethodIsIndeterminate() throws Exception {
		OsciMessages message = new OsciMessages();
		// Only the algorithm name is replaced after signing, so the value cannot be checked at
		// all: integrity is yellow, not red.
		message.unknownAlgorithm = true;

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "unknown.osci")).getPath());

		OSCISignatureEntry signature = (OSCISignatureEntry) run.response.getDocument(0).getDocument(0).getSignature(0);
		assertEquals(Signal.YELLOW, signature.getIntegrity());
		assertEquals(SignalReasons.INTyellow, signature.getIntegrityReason());
		run.validateSheet();
	}

	@Test
	void duplicateContentId() throws Exception {
		OsciMessages message = new OsciMessages();
		// Both contents of the nested container then carry the Id data2, and the repeated value is
		// what the message entry reports.
		message.duplicateRefId = true;

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "duplicate.osci")).getPath());

		OSCIMessageEntry msg = (OSCIMessageEntry) run.response.getDocument(0);
		assertEquals("data2", msg.getOSCISDoubleRefIds());
		assertEquals(Signal.RED, msg.getCumulated());
		assertTrue(msg.getCumulatedReasons().contains(SignalReasons.OSCI_DUPLICATE_REF_ID_IN_COCO));
		run.validateSheet();
	}

	@Test
	void brokenXmlIsAnOsciError() throws Exception {
		OsciMessages message = new OsciMessages();
		// The envelope is cut before its header ends, so nothing of it can be parsed and the
		// message id stays null.
		message.brokenXml = true;

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "broken.osci")).getPath());

		OSCIMessageEntry msg = (OSCIMessageEntry) run.response.getDocument(0);
		assertEquals("osci.unreadable", msg.getOSCISErrorCode());
		assertNull(msg.getMessageID());
		assertEquals(Signal.RED, msg.getCumulated());
		assertTrue(msg.getCumulatedReasons().contains(SignalReasons.OSCI_EXCEPTION));
		run.validateSheet();
	}

	/**
	 * The inspection of the process card bundle is the signer's identity: a revoked certificate makes it red.
	 */
	@Test
	void revokedInspectionMakesTheSignerRed() throws Exception {
		OsciMessages message = new OsciMessages();
		// The signature bytes are untouched, so integrity stays green and only the revocation
		// state of the signer's identity turns red.
		message.onlineResult = "revoked";

		ExampleRun run = ExampleRun.run(message.write(new File(dir, "revoked.osci")).getPath());

		OSCISignatureEntry signature = (OSCISignatureEntry) run.response.getDocument(0).getDocument(0).getSignature(0);
		assertEquals(Signal.GREEN, signature.getIntegrity());
		assertEquals(Signal.RED, signature.getAuthor().getIdentityObject().getRevocationState());
		assertTrue(signature.getCumulatedReasons().contains(SignalReasons.IDrev_red));
	}
}
