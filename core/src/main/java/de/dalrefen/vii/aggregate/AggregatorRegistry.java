/*
 * Contract for a registry that holds aggregators and selects the one that supports a given entry.
 */
package de.dalrefen.vii.aggregate;

import de.dalrefen.vii.doctype.VIIEntry;

import java.util.List;

public interface AggregatorRegistry {
	
	boolean register(Aggregator<?> newAggregator);
	boolean registerAll(List<Aggregator<?>> newAggregator);

	boolean existsAggregatorFor(VIIEntry viiEntry);
	
	<TYPE extends VIIEntry> Aggregator<TYPE> getAggregatorFor(TYPE viiEntry) throws IllegalArgumentException;
	
}
