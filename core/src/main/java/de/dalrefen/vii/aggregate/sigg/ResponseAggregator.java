/*
 * Aggregates a whole response: the XKMS integrity signal is cumulated first, then each child
 * document is aggregated by its own aggregator and its signal and reasons are merged into the
 * response. No reason pruning runs at this level.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.aggregate.AbstractAggregator;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

public class ResponseAggregator extends AbstractAggregator<VIIResponse> {

	public ResponseAggregator() {
		super(VIIResponse.class);
	}


	@Override
	public void aggregateResults(final VIIResponse viiEntry) {
		// start with the XKMS integrity, then let all child documents aggregate themselves:
		cumulate(viiEntry, viiEntry.getXKMSIntegrity());
		for (VIIDocumentEntry childDocumentEntry : viiEntry.getDocumentChilds()) {
			// delegate to (recursive) call:
			Aggregator<VIIDocumentEntry> docStrategy = vii.getAggregatorFor(childDocumentEntry);
			docStrategy.aggregateResults(childDocumentEntry);
			cumulate(viiEntry, childDocumentEntry.getCumulated());
			viiEntry.addCumulatedReasons(childDocumentEntry.getCumulatedReasons());
		}
	}


}
