/*
 * Aggregates timestamp entries the same way as signatures by delegating to the inherited signature
 * aggregation, bound to the timestamp entry class.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

public class TimestampAggregator extends SignatureAggregator<VIITimestampSignatureEntry> {

	public TimestampAggregator() {
		super(VIITimestampSignatureEntry.class);
	}

	
	@Override
	public void aggregateResults(VIITimestampSignatureEntry timestamp) {
		
		super.aggregateResults(timestamp);
		
	}

}
