package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.util.ades.AdESDescriptionListFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A PAdES document revision contained within a PAdES document. It holds the
 * signature of its revision and the previous revision as document child.
 */
public class PAdESRevisionEntry extends VIIDocumentEntry implements Describable {

	public PAdESRevisionEntry() {
		// Created without a parent; the parser links revisions through addDocumentEntry.
		super(null);
	}

	// Describable interface implementation
	@Override
	public Description getDocumentDescription() {
		return new DescriptionLocalizableCaption("de.dalrefen.vii.doctype.PAdESRevisionEntry", getFilename(),
				"de.dalrefen.vii.doctype.pades.pades_messages");
	}

	@Override
	public List<Description> getDescriptions() {
		List<Description> descs = new ArrayList<>();
		// Descriptions only for exactly one signature. Unsigned revisions, or ones with several
		// signatures, give an empty list.
		if (signatureChildCount() == 1) {
			PAdESSignatureEntry signature = (PAdESSignatureEntry) getSignature(0);
			AdESDescriptionListFactory adesDescriptions = new AdESDescriptionListFactory();
			adesDescriptions.addIfNotValid(signature.getWholeDocumentSigned());
			adesDescriptions.addIfNotValid(signature.getCertHashIntegrityReason());
			descs.addAll(adesDescriptions.getDescriptionList());
		}
		return descs;
	}

	/**
	 * Get the document children that are revision entries
	 * 
	 * @return PAdESRevisionEntry list or empty list
	 */
	public List<PAdESRevisionEntry> getPAdESRevisionChilds() {
		List<PAdESRevisionEntry> revisionChilds = new ArrayList<>();
		// Other child types are skipped, so the list may be shorter than getDocumentChilds().
		for (VIIDocumentEntry child : getDocumentChilds()) {
			if (child instanceof PAdESRevisionEntry) {
				revisionChilds.add((PAdESRevisionEntry) child);
			}
		}
		return revisionChilds;
	}

}
