/*
 * Base for aggregators that fold an entry's evaluation results into one worst-case signal and a
 * set of reasons. Subclasses call cumulate to raise the entry's cumulated signal,
 * aggregateAlgorithms to merge six algorithm validity reasons, and
 * careForSpecialSignalReasonDependencies to prune reasons. supports matches entries against the
 * class given to the constructor. The configuration field is filled in by setVIIConfiguration, and
 * the shown subclasses use it to look up aggregators for nested entries, so it must be set before
 * aggregateResults runs.
 */
package de.dalrefen.vii.aggregate;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.common.AssertUtil;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;

public abstract class AbstractAggregator<TYPE extends VIIEntry> implements Aggregator<TYPE>, VIIConfigurationAware {
	/**
	 * A working VIIConfiguration instance injected by the AggregatorRegistry
	 * 
	 * @see #setVIIConfiguration(VIIConfiguration)
	 */
	protected VIIConfiguration vii;
	/**
	 * Class tested by supports; fixed at construction and never null, because the constructor
	 * asserts it.
	 */
	private final Class<TYPE> supportedEntryClass;
	
	protected AbstractAggregator(Class<TYPE> supportedEntryClass) {
		AssertUtil.notNull(supportedEntryClass, "Supported entry class must not be null");
		this.supportedEntryClass = supportedEntryClass;
	}
	
	@Override
	public final boolean supports(VIIEntry viiEntry) {
		// isInstance also accepts subclasses of the supported class and returns false for a null
		// entry.
		return supportedEntryClass.isInstance(viiEntry);
	}

	
	/**
	 * Sets the entry's cumulated signal to Signal.max of its current value and the candidate, then
	 * hands the candidate back so callers can test it inline; a null candidate comes back as NONE,
	 * so such tests never see null.
	 */
	protected Signal cumulate(VIIEntry entry, Signal candidate) {
		entry.setCumulated(Signal.max(entry.getCumulated(), candidate));
		return candidate == null ? Signal.NONE : candidate;
	}
	


	/**
	 * If ALGOS is among the cumulated reasons, ALGOV is dropped.
	 */
	protected void careForSpecialSignalReasonDependencies(VIIEntry viiEntry) {
		if (viiEntry.getCumulatedReasons().contains(SignalReasons.ALGOS)) {
			viiEntry.getCumulatedReasons().remove(SignalReasons.ALGOV);
		}
		
	}

	/**
	 * Collects the hash, signature and padding algorithm validity reasons at signing and verification time,
	 * adds every reason worse than VALID to the cumulated reasons and stores the worst one as the
	 * cumulated algorithms validity reason.
	 */
	protected void aggregateAlgorithms(VIIHashableEntry viiHashableEntry) {
		
		// Starts at NONE so the first SignalReason.max takes the hash-at-signing reason; after all
		// six folds it holds the worst of the six reasons.
		SignalReason cumulated = SignalReasons.NONE;
		SignalReason candidate = viiHashableEntry.getValidityForHashAlgAtSigningTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		// lt is true only when the candidate ranks above VALID, so VALID reasons count toward the
		// maximum but are not added; e.g. if only the signature algorithm at verify time is worse
		// than VALID, that one reason is added and also becomes the stored cumulated reason.
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		candidate = viiHashableEntry.getValidityForHashAlgAtVerifyTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		candidate = viiHashableEntry.getValidityForSignatureAlgAtSigningTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		candidate = viiHashableEntry.getValidityForSignatureAlgAtVerifyTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		candidate = viiHashableEntry.getValidityForPaddingAlgAtSigningTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		candidate = viiHashableEntry.getValidityForPaddingAlgAtVerifyTimeReason();
		cumulated = SignalReason.max(cumulated,candidate);
		if (SignalReasons.VALID.lt(candidate)) {
			viiHashableEntry.addCumulatedReason(candidate);
		}
		viiHashableEntry.setCumulatedAlgorithmsValidityReason(cumulated);
		// Runs after the combined reason is stored, then raises the entry's overall signal by the
		// algorithms validity read back from the entry.
		cumulate(viiHashableEntry, viiHashableEntry.getCumulatedAlgorithmsValidity());
		
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration vii) {
		// Called by the registry when this aggregator is registered; until then vii is null, and a
		// subclass lookup of nested aggregators through it would throw NullPointerException.
		this.vii = vii;
	}

}
