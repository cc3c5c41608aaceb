/*
 * Detects files that the PAdES verifier can process and turns the verifier's result into a tree of
 * entries. canOpen creates and runs the verifier. parse must follow a successful canOpen, because
 * it reads that verifier's result and the source stored during canOpen. parse builds one entry per
 * revision, chains the revisions, and attaches a signature entry to each signed revision. It then
 * hands each revision's attachments to new parsers, asking the controller first.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.InnerStructureController;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESRevision;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESSignature;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESVerifyException;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESVerifyResult;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESVerifyWorker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAdESParser extends AbstractVIIParser<PAdESDocument, PAdESDocumentEntry>
		implements ControllerAware<InnerStructureController, PAdESPlugIn, PAdESParser> {

	/**
	 * Set through setController. parseAttachments asks it about every attachment, so it must be
	 * set before parse reaches a revision that has attachments.
	 */
	private InnerStructureController controller;
	/**
	 * Created and run in canOpen; parse only reads its result.
	 */
	private PAdESVerifyWorker verifier;
	protected File file;

	public PAdESParser(VIIConfiguration vii) {
		super(vii);
	}

	@Override
	public boolean canOpen(SourceDocument source) {
		// Cleared first, so a non-file source or a failed verification keeps no name from an
		// earlier call.
		filename = null;
		if (!(source instanceof FileDocument)) {
			return false;
		}
		try {
			currentSource = new PAdESDocument(source.signatureFile);
			filename = source.signatureFile.getName();
			verifier = new PAdESVerifyWorker(vii, this);
			// Verification happens here rather than in parse, so whether the source is accepted
			// depends on the verifier handling it. A PAdESVerifyException makes canOpen return
			// false.
			verifier.verify(source.signatureFile);
			return true;
		} catch (PAdESVerifyException e) {
			LOG.warn("Cannot create PAdES parser for source document " + source);
			LOG.debug("Cannot create PAdES parser for source document " + source, e);
			filename = null;
			file = null;
			return false;
		}
	}

	@Override
	public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
		currentDocumentEntry = new PAdESDocumentEntry(parentDocumentEntry);
		currentDocumentEntry.setFilename(getFilename());
		currentDocumentEntry.setCachedFile(currentSource.signatureFile);
		PAdESVerifyResult verifyResult = verifier.getResult();
		// For an encrypted document only the reason is recorded. No revisions, signatures or
		// attachments are added.
		if (verifyResult.isEncrypted()) {
			currentDocumentEntry.setDocumentEncryptedReason(verifyResult.getIsEncryptedReason());
			return;
		}

		// Keeps each revision's entry so attachments can be parsed under it after the chain is
		// built.
		Map<PAdESRevision, PAdESRevisionEntry> revisionMap = new HashMap<>();
		PAdESRevisionEntry lastRevisionEntry = null;
		for (PAdESRevision revision : verifyResult.getRevisions()) {
			PAdESRevisionEntry revisionEntry = new PAdESRevisionEntry();
			revisionEntry.setFilename(revision.getRevisionName());
			revisionEntry.setCachedFile(revision.getRevisionFile());
			revisionMap.put(revision, revisionEntry);
			if (revision.isSigned()) {
				PAdESSignature signature = revision.getSignature();
				PAdESSignatureEntry signatureEntry = parseSignature(signature);
				revisionEntry.addSignatureEntry(signatureEntry);
			}
			// Each revision entry takes the entry built in the previous step as its child.
			// Revisions listed R1, R2, R3 give document → R3 → R2 → R1.
			if (lastRevisionEntry != null) {
				revisionEntry.addDocumentEntry(lastRevisionEntry);
			}
			lastRevisionEntry = revisionEntry;
		}
		// Null only when the verifier lists no revisions; the document entry then gets no revision
		// child.
		if (lastRevisionEntry != null) {
			currentDocumentEntry.addDocumentEntry(lastRevisionEntry);
		}
		// Runs after the chain is complete. Because revisionMap is a HashMap, revisions are
		// visited in no defined order.
		parseAttachments(revisionMap);
	}

	private PAdESSignatureEntry parseSignature(PAdESSignature signature) throws Exception {
		// Built without a parent; parse adds it to its revision entry.
		PAdESSignatureEntry signatureEntry = new PAdESSignatureEntry(null);
		signatureEntry.setSignatureValue(signature.getSignatureDelegate().getSignatureValue());
		signatureEntry.setComplianceLevel(signature.getComplianceLevel());
		signatureEntry.setSignatureAlgorithm(signature.getSignatureAlgorithm());
		signatureEntry.setSigningTime(signature.getSigningTime());
		signatureEntry.setAuthor(signature.getAuthor(signatureEntry));
		List<VIIAttributeCertEntry> attributeCertEntry = signature.getAttrCerts(signatureEntry);
		if (attributeCertEntry != null) {
			for (VIIAttributeCertEntry viiAttributeCertEntry : attributeCertEntry) {
				// Every attribute certificate is assigned to the signature's author, so setAuthor
				// has to run before this loop.
				viiAttributeCertEntry.setAttributeOwner(signatureEntry.getAuthor());
				signatureEntry.addAttCert(viiAttributeCertEntry);
			}
		}
		signatureEntry.setIntegrityReason(signature.getIntegrity());
		signatureEntry.setIntegrity(signature.getIntegrity().getSignal());
		signatureEntry.setPAdESLevel(signature.getPAdESPart());
		// With a parsing error the entry keeps only the values set so far. Compliance, name,
		// dictionary, cert hash, policy and both timestamps are skipped.
		if (signature.hasParsingError()) {
			signatureEntry.setSignatureParsingError(signature.getParsingError());
			return signatureEntry;
		}
		signatureEntry.setStandardCompliance(signature.getStandardCompliance());
		signatureEntry.setPAdESStandardCompliance(signature.getPAdESStandardCompliance());
		signatureEntry.setWholeRevisionSigned(signature.isWholeRevisionSigned());
		signatureEntry.setWholeDocumentSigned(signature.isWholeDocumentSigned());
		signatureEntry.setSignatureName(signature.getSignatureName());
		signatureEntry.setSignatureDictionary(signature.getSignatureDictionary());
		signatureEntry.setCertHashIntegrityReason(signature.getCertHashIntegrity());
		if (signature.hasSignaturePolicy()) {
			signatureEntry.setSignaturePolicy(signature.getSignaturePolicy());
		}

		// The helper decodes this signature's revocation data and fills in the content and
		// signature timestamps.
		PAdESParserHelper helper = new PAdESParserHelper(vii, signature);
		helper.fillSignatureEntry(signatureEntry);
		return signatureEntry;
	}

	private void parseAttachments(Map<PAdESRevision, PAdESRevisionEntry> revisionMap) throws Exception {
		for (PAdESRevision revision : revisionMap.keySet()) {
			PAdESRevisionEntry revisionEntry = revisionMap.get(revision);
			for (File attachment : revision.getAttachments()) {
				// Only attachments the controller accepts are parsed. Each gets its own parser
				// from the configuration, sharing this parser's temp file manager, and its entries
				// go under the revision's entry.
				if (controller.isProcessingDesiredFor(attachment, revisionEntry)) {
					VIIParser parser = vii.newParser(attachment, super.tempFileManager);
					parser.parse(revisionEntry);
				}
			}
		}
	}

	@Override
	public void setController(InnerStructureController controller) {
		this.controller = controller;
	}

	@Override
	public InnerStructureController getController() {
		return controller;
	}

}
