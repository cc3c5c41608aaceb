package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.aggregate.sigg.DocumentAggregator;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;

public class PAdESDocumentAggregator extends
		DocumentAggregator<PAdESDocumentEntry> {

	public PAdESDocumentAggregator() {
		super(PAdESDocumentEntry.class);
	}

	@Override
	public void aggregateResults(PAdESDocumentEntry documentEntry) {
		super.aggregateResults(documentEntry);
		// After base aggregation, the whole-document reasons pick the added reason: a signature
		// covering the whole document outranks one that does not. Only NOT_WHOLE_DOC_SIGNED_REASON
		// alone maps to a PAdES-specific reason, whose signal the document takes; every other case
		// adds the generic reason for the cumulated signal.
		if (documentEntry.getCumulatedReasons().contains(PAdESSignalReasons.WHOLE_DOC_SIGNED_REASON)) {
			documentEntry.addCumulatedReason(SignalReasons.getSignalReasonForSignal(documentEntry.getCumulated()));
		} else if (documentEntry.getCumulatedReasons().contains(PAdESSignalReasons.NOT_WHOLE_DOC_SIGNED_REASON)) {
			documentEntry.addCumulatedReason(PAdESSignalReasons.OUTERMOST_SIGNATURE_REV_NOT_LAST_REV);
			cumulate(documentEntry, PAdESSignalReasons.OUTERMOST_SIGNATURE_REV_NOT_LAST_REV.getSignal());
		} else {
			documentEntry.addCumulatedReason(SignalReasons.getSignalReasonForSignal(documentEntry.getCumulated()));
		}
		// This runs after the decision above, which needs these reasons present.
		deleteDocSignedReasons(documentEntry);
	}
	
	/**
	 * This removes both whole-document reasons from the entry, its signature children and,
	 * recursively, every document descendant.
	 */
	private void deleteDocSignedReasons(VIIDocumentEntry entry) {
		entry.getCumulatedReasons().remove(PAdESSignalReasons.WHOLE_DOC_SIGNED_REASON);
		entry.getCumulatedReasons().remove(PAdESSignalReasons.NOT_WHOLE_DOC_SIGNED_REASON);
		if(entry.signatureChildCount() > 0) {
			for(VIIEntry e : entry.getSignatureChilds()) {
				e.getCumulatedReasons().remove(PAdESSignalReasons.WHOLE_DOC_SIGNED_REASON);
				e.getCumulatedReasons().remove(PAdESSignalReasons.NOT_WHOLE_DOC_SIGNED_REASON);
			}
		}
		if(entry.documentChildCount() > 0) {
			for(VIIDocumentEntry e : entry.getDocumentChilds()) {
				deleteDocSignedReasons(e);
			}
		}
	}

}
