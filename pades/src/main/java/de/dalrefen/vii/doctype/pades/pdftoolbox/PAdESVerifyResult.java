/*
 * Collects the revisions of one verified PDF and answers document-level questions by scanning
 * those revisions for tool message codes.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.pades.PAdESSignalReasons;

import java.util.List;

public class PAdESVerifyResult {
	private final List<PAdESRevision> revisions;

	public PAdESVerifyResult(List<PAdESRevision> revisions) {
		this.revisions = revisions;
	}

	public List<PAdESRevision> getRevisions() {
		return revisions;
	}

	public boolean isUnparsable() {
		return containsMessageCode(MessageCode.COULD_NOT_PARSE_DOCUMENT);
	}

	/**
	 * A code found in any revision counts for the whole document, and an empty revision list
	 * yields false.
	 */
	private boolean containsMessageCode(MessageCode code) {
		for (PAdESRevision revision : getRevisions()) {
			if (revision.containsMessageCode(code)) {
				return true;
			}
		}
		return false;
	}

	public boolean isEncrypted() {
		return containsMessageCode(MessageCode.DOCUMENT_ENCRYPTED);
	}

	public SignalReason getIsEncryptedReason() {
		if (isEncrypted()) {
			return PAdESSignalReasons.DOCUMENT_ENCRYPTED_REASON;
		}
		return null;
	}
}
