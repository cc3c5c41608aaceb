/*
 * Sets up a toolbox XMLVerifyWorker once and runs verifications through it, wrapping each result
 * in an XMLVerifyResultFacade. A content resolver should be set before verifying detached
 * signatures; each setter replaces the resolver set before it, so the last call wins.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.vii.doctype.XMLContentAttachingController;
import de.dalrefen.xadestoolbox.xml.signature.SignatureForm;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLSigContentResolver;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLVerifyResult;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLVerifyWorker;
import de.dalrefen.xadestoolbox.xml.signature.verification.exception.XMLSignatureVerificationException;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;

public class XMLVerifyWorkerFacade {

	private final XMLVerifyWorker verifyWorker;
	/**
	 * Holds the last successful result; a failed verification leaves the earlier value in place,
	 * and it stays null until the first success.
	 */
	private XMLVerifyResultFacade result;

	public XMLVerifyWorkerFacade(String securityProvider) {

		this.verifyWorker = new XMLVerifyWorker(securityProvider);
		this.verifyWorker.setCacheReferences(true);
		// Detached content entries are built through an XMLSignatureDetachedContentData
		// constructor.
		this.verifyWorker.setDetachedContentDataFactory(XMLSignatureDetachedContentData::new);
	}

	public XMLVerifyResultFacade verifyXMLSignatureDocument(Document dom) throws XMLVerifyException {
		XMLVerifyResult xmlVerifyResult = null;
		// BES is always the required signature form passed to the worker.
		SignatureForm requiredSignatureForm = SignatureForm.BES;

		try {
			xmlVerifyResult = verifyWorker.verifyXMLSignatureDocument(dom, requiredSignatureForm);
			this.result = new XMLVerifyResultFacade(dom, xmlVerifyResult);
		} catch (XMLSignatureVerificationException e) {
			throw new XMLVerifyException(e);
		}
		return this.result;
	}

	public XMLVerifyResultFacade getResult() {
		return this.result;
	}

	public void setContentResolver(XMLContentAttachingController ctrl, File sigFile) {
		verifyWorker.setContentResolver(new ControllerXMLSigContentResolver(ctrl, sigFile));
	}

	public void setContentResolver(XMLSigContentResolver _contentResolver) {
		verifyWorker.setContentResolver(_contentResolver);
	}

	public void setContentFile(List<File> contentFile) {
		verifyWorker.setContentResolver(new FileXMLSigContentResolver(contentFile));
	}

}
