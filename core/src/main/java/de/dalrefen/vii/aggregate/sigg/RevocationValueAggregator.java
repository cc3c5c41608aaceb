/*
 * Covers revocation-value entries through the signature aggregator's constructor; its
 * aggregateResults override does not call the inherited signature aggregation.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.doctype.VIIRevocationValueEntry;

public class RevocationValueAggregator extends SignatureAggregator<VIIRevocationValueEntry> {

	public RevocationValueAggregator() {
		super(VIIRevocationValueEntry.class);
	}

	@Override
	public void aggregateResults(final VIIRevocationValueEntry entry) {

		if (entry.getSigningTime() == null) {
		}
		if(entry.getAuthor() != null) {
		}

	}


}
