/*
 * Adds three PAdES-specific reasons to the generic AdES aggregation of a signature entry.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.util.ades.AdESSignatureAggregator;

public class PAdESSignatureAggregator extends AdESSignatureAggregator<PAdESSignatureEntry> {

	public PAdESSignatureAggregator() {
		super(PAdESSignatureEntry.class);
	}

	@Override
	public void aggregateResults(PAdESSignatureEntry signatureEntry) {
		super.aggregateResults(signatureEntry);
		// Runs after the base aggregation, so these reasons combine with its cumulated result.
		cumulate(signatureEntry, signatureEntry.getSignatureParsingError());
		cumulate(signatureEntry, signatureEntry.getStandardCompliance());
		cumulate(signatureEntry, signatureEntry.getWholeRevisionSigned());
	}

	/**
	 * Null reasons are skipped. Any other reason raises the cumulated signal to Signal.max of the
	 * old and new signals, and every reason except VALID is also recorded.
	 */
	private void cumulate(VIIEntry entry, SignalReason reason) {
		if (reason != null) {
			entry.setCumulated(Signal.max(entry.getCumulated(), reason.getSignal()));
			if (!SignalReasons.VALID.equals(reason)) {
				entry.addCumulatedReason(reason);
			}
		}
	}
}
