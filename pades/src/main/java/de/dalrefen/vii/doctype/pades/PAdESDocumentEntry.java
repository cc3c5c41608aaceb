/*
 * Result entry for one PAdES document. It supplies the localized document caption and keeps the
 * encryption reason under the DOCUMENT_ENCRYPTED key through the inherited get and put. Whether
 * the document counts as encrypted follows only from whether that reason is present.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.common.CumulatableDocumentEntry;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.util.ades.AbstractAdESDocumentEntry;

import java.util.Collections;
import java.util.List;

public class PAdESDocumentEntry extends AbstractAdESDocumentEntry implements Describable, CumulatableDocumentEntry {

	public PAdESDocumentEntry(VIIDocumentEntry parent) {
		super(parent);
	}

	@Override
	public Description getDocumentDescription() {
		return new DescriptionLocalizableCaption(PAdESConstants.DOCTYPE_DOC, getFilename(), PAdESConstants.RESOURCE_BUNDLE_BASENAME);
	}

	/**
	 * True only when a non-null reason is stored under DOCUMENT_ENCRYPTED; there is no separate
	 * flag.
	 */
	public boolean isDocumentEncrypted() {
		return getDocumentEncryptedReason() != null;
	}
	
	public SignalReason getDocumentEncryptedReason() {
		// The cast throws ClassCastException if something other than a SignalReason was stored
		// under this key.
		return (SignalReason) get(PAdESConstants.DOCUMENT_ENCRYPTED);
	}
	
	public void setDocumentEncryptedReason(SignalReason st) {
		put(PAdESConstants.DOCUMENT_ENCRYPTED, st);
	}

	public SignalReason getCumulatedReason() {
		return getFirstCumulatedReason();
	}

	@Override
	public Description getSignatureTypeDescription() {
		return null;
	}

	@Override
	public List<Description> getDocumentSpecificDescriptions() {
		// When no reason is set, the list still holds one null element rather than being empty.
		return Collections.singletonList((Description)getDocumentEncryptedReason());
	}

	@Override
	public Description getDetachedContentsDescription() {
		return null;
	}
	
}
