/*
 * Turns an identity object's four check results into its cumulated signal and reasons. Each result
 * adds its own yellow or red reason and raises the signal. An unevaluated object first has its
 * null or NONE results replaced by YELLOW and is marked evaluated. checkIdentityObject lets other
 * aggregators route an identity object through the aggregator the configuration returns for it.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.aggregate.AbstractAggregator;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIIdentityEntry;

public class IdentityAggregator<ID extends VIIIdentityEntry> extends AbstractAggregator<ID> {

	public IdentityAggregator(Class<ID> supportedEntryClass) {
		super(supportedEntryClass);
	}

	private boolean isIndeterminate(Signal s) {
		// Only null and NONE count as undetermined; GREEN, YELLOW and RED results are kept as they
		// are.
		return s == null || s == Signal.NONE;
		
	}
	
	/**
	 * Aggregates issuer trust (IDtrust), chain integrity (INTchain), validity interval (IDval) and
	 * revocation state (IDrev). On an unevaluated entry, missing results are first set to YELLOW.
	 */
	@Override
	public void aggregateResults(final ID entry) {

		// An evaluated entry is taken as it stands: a null or NONE result adds no reason.
		if (entry.isEvaluated()) {
			aggregateStatus(entry, entry.getIssuerTrust(), SignalReasons.IDtrust_yellow, SignalReasons.IDtrust_red);
			aggregateStatus(entry, entry.getChainIntegrity(), SignalReasons.INTchain_yellow, SignalReasons.INTchain_red);
			aggregateStatus(entry, entry.getValidityInterval(), SignalReasons.IDval_yellow, SignalReasons.IDval_red);
			aggregateStatus(entry, entry.getRevocationState(), SignalReasons.IDrev_yellow, SignalReasons.IDrev_red);
		} else {
			if (isIndeterminate(entry.getIssuerTrust())) {
				entry.setIssuerTrust(Signal.YELLOW);
			}
			if (isIndeterminate(entry.getChainIntegrity())) {
				entry.setChainIntegrity(Signal.YELLOW);
			}
			if (isIndeterminate(entry.getValidityInterval())) {
				entry.setValidityInterval(Signal.YELLOW);
			}
			if (isIndeterminate(entry.getRevocationState())) {
				entry.setRevocationState(Signal.YELLOW);
			}
			// Marked evaluated before aggregating, so a later call takes the first branch instead
			// of defaulting again.
			entry.setEvaluated(true);
			aggregateStatus(entry, entry.getIssuerTrust(), SignalReasons.IDtrust_yellow, SignalReasons.IDtrust_red);
			aggregateStatus(entry, entry.getChainIntegrity(), SignalReasons.INTchain_yellow, SignalReasons.INTchain_red);
			aggregateStatus(entry, entry.getValidityInterval(), SignalReasons.IDval_yellow, SignalReasons.IDval_red);
			aggregateStatus(entry, entry.getRevocationState(), SignalReasons.IDrev_yellow, SignalReasons.IDrev_red);
		}
	}

	private void aggregateStatus(ID entry, Signal status, SignalReason yellow, SignalReason red) {
		// Any status other than YELLOW or RED adds no reason; e.g. GREEN only goes through
		// cumulate, and a null status reaches cumulate as null.
		if (status == Signal.YELLOW) {
			entry.addCumulatedReason(yellow);
		} else if (status == Signal.RED) {
			entry.addCumulatedReason(red);
		}
		cumulate(entry, status);
	}
	
	/**
	 * Static so CertificateAggregator can call it without an instance; it asks the configuration
	 * for the aggregator, so a different registered aggregator for the object's type handles it
	 * instead of this class.
	 */
	public static void checkIdentityObject(VIIConfiguration vii, VIIIdentityEntry identityObject) {
		Aggregator<VIIIdentityEntry> idStrategy = vii.getAggregatorFor(identityObject);
		idStrategy.aggregateResults(identityObject);
	}

}
