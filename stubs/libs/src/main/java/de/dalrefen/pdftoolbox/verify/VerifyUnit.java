/* Stand-in for the maker's PDF toolbox (not available): verifies the revisions, signatures, time-stamps and attachments of a PDF file with PDFBox 2 and BouncyCastle. */
package de.dalrefen.pdftoolbox.verify;

import de.dalrefen.pdftoolbox.schema.ecardpades.AttachmentInfo;
import de.dalrefen.pdftoolbox.schema.ecardpades.ComplianceLevel;
import de.dalrefen.pdftoolbox.schema.ecardpades.Message;
import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.pdftoolbox.schema.ecardpades.Result;
import de.dalrefen.pdftoolbox.schema.ecardpades.Revision;
import de.dalrefen.pdftoolbox.schema.ecardpades.Signature;
import de.dalrefen.pdftoolbox.schema.ecardpades.VerifyResult;
import de.dalrefen.pdftoolbox.utils.PDFUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

public class VerifyUnit {
	private static final COSName DSS = COSName.getPDFName("DSS");

	/** JCA provider for digests and signature checks; null for the installed default. */
	private final String providerName;
	private File tempFolder;

	public VerifyUnit(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Folder for PDFBox's scratch files; without one PDFBox works in memory only.
	 */
	public void setTempFolder(File tempFolder) {
		this.tempFolder = tempFolder;
	}

	/**
	 * Verifies the file. The revisions end at the file's %%EOF markers (oldest first, the last
	 * one at the end of the file); each revision holds the signature new in it (at most one, the
	 * first in field order), the embedded files visible in it and, in its result,
	 * DOCUMENT_ENCRYPTED (every revision of an encrypted file, then nothing else is read) or
	 * COULD_NOT_PARSE_DOCUMENT (every revision when the file cannot be loaded, else the revision
	 * whose part cannot).
	 * 
	 * @throws IOException
	 *             the file cannot be read
	 */
	public VerifyResult verify(File file) throws IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		VerifyResult verifyResult = new VerifyResult();
		List<Revision> revisions = verifyResult.getRevision();
		for (int end : RevisionScanner.findRevisionEnds(data)) {
			Revision revision = new Revision();
			revision.setRevisionLength(end);
			revision.setResult(new Result());
			revisions.add(revision);
		}

		PDDocument whole;
		try {
			whole = load(data);
		} catch (InvalidPasswordException e) {
			addToAll(revisions, MessageCode.DOCUMENT_ENCRYPTED);
			return verifyResult;
		} catch (IOException e) {
			addToAll(revisions, MessageCode.COULD_NOT_PARSE_DOCUMENT);
			return verifyResult;
		}
		try {
			if (whole.isEncrypted()) {
				addToAll(revisions, MessageCode.DOCUMENT_ENCRYPTED);
				return verifyResult;
			}
			SignatureCheck check = new SignatureCheck(data, providerName);
			Set<String> knownSignatures = new HashSet<>();
			for (int i = 0; i < revisions.size(); i++) {
				Revision revision = revisions.get(i);
				PDDocument pdf = whole;
				try {
					if (i < revisions.size() - 1) {
						pdf = load(Arrays.copyOf(data, (int) revision.getRevisionLength()));
					}
					inspect(pdf, revision, check, knownSignatures);
				} catch (IOException e) {
					add(revision.getResult(), MessageCode.COULD_NOT_PARSE_DOCUMENT);
				} finally {
					if (pdf != whole) {
						PDFUtils.closeStream(pdf);
					}
				}
			}
			setComplianceLevels(revisions, whole.getDocumentCatalog().getCOSObject().containsKey(DSS));
		} finally {
			PDFUtils.closeStream(whole);
		}
		return verifyResult;
	}

	/**
	 * Loads the file and writes the decoded content of the embedded file with the given name-tree
	 * key to attachmentFile.
	 * 
	 * @return false when there is no such embedded file
	 */
	public boolean extractAttachment(File cachedFile, String attachmentID, File attachmentFile) throws IOException {
		PDDocument pdf = null;
		try {
			pdf = PDDocument.load(cachedFile, memoryUsageSetting());
			return Attachment.extractAttachment(pdf, attachmentID, attachmentFile);
		} finally {
			PDFUtils.closeStream(pdf);
		}
	}

	/**
	 * Adds the signature new in this revision (known = field name and Contents) and the embedded
	 * files of the revision.
	 */
	private static void inspect(PDDocument pdf, Revision revision, SignatureCheck check, Set<String> knownSignatures) throws IOException {
		for (PDSignatureField field : pdf.getSignatureFields()) {
			PDSignature signature = field.getSignature();
			if (signature == null) {
				continue;
			}
			String name = field.getFullyQualifiedName();
			COSBase contents = signature.getCOSObject().getDictionaryObject(COSName.CONTENTS);
			String key = name + '\n' + (contents instanceof COSString ? ((COSString) contents).toHexString() : "");
			if (knownSignatures.add(key) && revision.getSignature() == null) {
				revision.setSignature(check.check(name, signature.getCOSObject()));
			}
		}
		for (Map.Entry<String, PDComplexFileSpecification> file : Attachment.getEmbeddedFiles(pdf).entrySet()) {
			String filename = file.getValue() == null ? null : file.getValue().getFilename();
			AttachmentInfo info = new AttachmentInfo();
			info.setAttachmentID(file.getKey());
			info.setFilename(filename == null ? file.getKey() : filename);
			revision.getAttachmentInfo().add(info);
		}
	}

	/**
	 * Parts 2 and 3 with a parsed CMS: B; T with a signature time-stamp; LT with T, a signer
	 * certificate and revocation info in the CMS or a /DSS in the catalogue; LTV with LT and a
	 * document time-stamp in a later revision. NONE otherwise.
	 */
	private static void setComplianceLevels(List<Revision> revisions, boolean dss) {
		for (int i = 0; i < revisions.size(); i++) {
			Signature signature = revisions.get(i).getSignature();
			if (signature == null || signature.getSignatureValue() == null
					|| (signature.getPAdESPart() != PAdESPartType.BASIC && signature.getPAdESPart() != PAdESPartType.ENHANCED)) {
				continue;
			}
			ComplianceLevel level = ComplianceLevel.B;
			if (signature.getSignatureTimestamp() != null) {
				level = ComplianceLevel.T;
				if (signature.getSignerCertificate() != null && (signature.getRevocationInfoChoices() != null || dss)) {
					level = ComplianceLevel.LT;
					for (int j = i + 1; j < revisions.size(); j++) {
						Signature later = revisions.get(j).getSignature();
						if (later != null && later.getPAdESPart() == PAdESPartType.DOCUMENT_TIMESTAMP) {
							level = ComplianceLevel.LTV;
						}
					}
				}
			}
			signature.setComplianceLevel(level);
		}
	}

	private PDDocument load(byte[] bytes) throws IOException {
		return PDDocument.load(bytes, "", null, null, memoryUsageSetting());
	}

	private MemoryUsageSetting memoryUsageSetting() {
		if (tempFolder == null) {
			return MemoryUsageSetting.setupMainMemoryOnly();
		}
		return MemoryUsageSetting.setupMixed(64L * 1024L * 1024L).setTempDir(tempFolder);
	}

	private static void addToAll(List<Revision> revisions, MessageCode code) {
		for (Revision revision : revisions) {
			add(revision.getResult(), code);
		}
	}

	private static void add(Result result, MessageCode code) {
		Message message = new Message();
		message.setMessageCode(code);
		result.getMessage().add(message);
	}
}
