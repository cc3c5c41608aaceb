/*
 * Keeps aggregators in a list, newest first, and answers each lookup by scanning that list for the
 * first aggregator whose supports accepts the entry. Registering an aggregator that implements
 * VIIConfigurationAware hands it this registry's configuration, and registerAll calls register for
 * each element. A duplicate, found through List.contains and therefore equals, is logged and
 * ignored.
 */
package de.dalrefen.vii.aggregate;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.doctype.VIIEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AggregatorRegistryImpl implements AggregatorRegistry, VIIConfigurationAware {
	private static final Log LOG = LogFactory.getLog(AggregatorRegistryImpl.class);

	/**
	 * Order matters: lookups return the first match, and register inserts at index 0, so a later,
	 * more general aggregator shadows an earlier, more specific one.
	 */
	private final List<Aggregator<?>> aggregators = new ArrayList<Aggregator<?>>();
	private VIIConfiguration vii;
	
	public AggregatorRegistryImpl(VIIConfiguration vii) {
		this.vii = vii;
	}
	
	/* (non-Javadoc)
	 * @see de.dalrefen.vii.aggregate.AggregatorRegistry#registerAll(java.util.List)
	 */
	@Override
	public boolean registerAll(List<Aggregator<?>> newAggregator) {
		boolean registeredAtLeastOne = false;
		for (Aggregator<?> aggregator : newAggregator) {
			// The non-short-circuit |= keeps registering after the first success; the result is
			// true if any aggregator was new, and false for an empty list.
			registeredAtLeastOne |= register(aggregator);
		}
		return registeredAtLeastOne;
	}

	
	/* (non-Javadoc)
	 * @see de.dalrefen.vii.aggregate.AggregatorRegistry#register(de.dalrefen.vii.aggregate.Aggregator)
	 */
	@Override
	public boolean register(Aggregator<?> aggregator) {
		if (aggregators.contains(aggregator)) {
			LOG.warn("Registering failed. Aggregation strategy already registered: "+aggregator);
			return false;
		}
		this.aggregators.add(0, aggregator); // newest first, so later registrations take precedence
		if (aggregator instanceof VIIConfigurationAware) {
			// Injects the configuration held at registration time; setVIIConfiguration on this
			// registry only replaces its own field, so aggregators registered earlier keep the old
			// configuration.
			VIIConfigurationAware.class.cast(aggregator).setVIIConfiguration(this.vii);
		}
		LOG.debug("Registered aggregation strategy successfully: "+aggregator);
		return true;
	}

	
	/* (non-Javadoc)
	 * @see de.dalrefen.vii.aggregate.AggregatorRegistry#existsAggregatorFor(de.dalrefen.vii.doctype.VIIEntry)
	 */
	@Override
	public boolean existsAggregatorFor(VIIEntry viiEntry) {
		return getStrategyOrNull(viiEntry) != null;
	}


	@SuppressWarnings("unchecked")
	private <TYPE extends VIIEntry> Aggregator<TYPE> getStrategyOrNull(TYPE viiEntry) {
		for (Aggregator<?> aggregator : this.aggregators) {
			// First match wins; e.g. a TimestampAggregator registered after a SignatureAggregator
			// for VIISignatureEntry sits ahead of it, so timestamp entries reach the
			// TimestampAggregator.
			if (aggregator.supports(viiEntry)) {
				// The unchecked cast rests on supports having accepted the entry; the generic type
				// itself is not checked at runtime.
				return (Aggregator<TYPE>) aggregator;
			}
		}
		return null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see de.dalrefen.vii.aggregate.AggregatorRegistry#getAggregatorFor(TYPE)
	 */
	@Override
	public <TYPE extends VIIEntry> Aggregator<TYPE> getAggregatorFor(TYPE viiEntry) throws IllegalArgumentException {
		Aggregator<TYPE> aggregator = getStrategyOrNull(viiEntry);
		if (aggregator == null) {
			// A missing aggregator surfaces as IllegalArgumentException; callers that cannot rely
			// on one existing should ask existsAggregatorFor first.
			LOG.error("No aggregation strategy for type: "+viiEntry);
			throw new IllegalArgumentException("No aggregation strategy available for entry "+viiEntry);
		}
		return aggregator;
	}


	@Override
	public void setVIIConfiguration(VIIConfiguration vii) {
		this.vii = vii;
	}

}
