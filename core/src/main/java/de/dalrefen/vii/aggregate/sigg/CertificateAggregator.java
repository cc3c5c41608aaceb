/*
 * Aggregates a certificate entry by folding in its algorithm validity, its identity object and
 * each revocation value, then pruning reasons. Nested identity and revocation entries are
 * aggregated by whatever aggregator the configuration returns for them, and their cumulated signal
 * and reasons are then copied up into the certificate entry.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.aggregate.AbstractAggregator;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;

import java.util.List;
import java.util.SortedSet;

public class CertificateAggregator<CERT extends VIICertEntry> extends AbstractAggregator<CERT> {

	public CertificateAggregator(Class<CERT> supportedEntryClass) {
		super(supportedEntryClass);
	}

	/**
	 * Aggregates the algorithms, the identity object and the revocation values of a certificate.
	 */
	@Override
	public void aggregateResults(final CERT viiCertEntry) {
		aggregateAlgorithms(viiCertEntry);

		aggregateIdentity(viiCertEntry);
		
		aggregateRevocationValues(viiCertEntry, viiCertEntry.getRevocationValues());
		
		careForSpecialSignalReasonDependencies(viiCertEntry);
		
	}
	
	protected void aggregateRevocationValues(final CERT viiCertEntry, List<VIIRevocationValueEntry> viiRevocationValuesEntries) {
		// A null list means no revocation values and leaves the certificate unchanged; null
		// elements are skipped one by one.
		if(viiRevocationValuesEntries == null) return;
		for (VIIRevocationValueEntry viiRevocationValuesEntry : viiRevocationValuesEntries) {
			aggregateRevocationValue(viiCertEntry, viiRevocationValuesEntry);
		}
	}
	
	protected void aggregateRevocationValue(final CERT viiCertEntry, final VIIRevocationValueEntry viiRevocationValuesEntry) {
		if(viiRevocationValuesEntry == null) return;
		// The nested entry is aggregated before its cumulated signal and reasons are read, so the
		// values copied up are the ones just computed.
		Aggregator<VIIRevocationValueEntry> evalStrategy = vii.getAggregatorFor(viiRevocationValuesEntry);
		evalStrategy.aggregateResults(viiRevocationValuesEntry);
		cumulate(viiCertEntry, viiRevocationValuesEntry.getCumulated());
		viiCertEntry.addCumulatedReasons(viiRevocationValuesEntry.getCumulatedReasons());
	}

	protected void aggregateIdentity(final VIICertEntry viiCertEntry) {
		// prefer an evaluated re-identity object, then an evaluated identity object, else the re-identity object
		VIIIdentityEntry identityEntry = viiCertEntry.getReIdentityObject();
		if (!identityEntry.isEvaluated()) {
			identityEntry = viiCertEntry.getIdentityObject();
		}
		if (!identityEntry.isEvaluated()) {
			identityEntry = viiCertEntry.getReIdentityObject();
		}
		// When neither object was evaluated, the unevaluated re-identity object is passed on; with
		// IdentityAggregator handling it, its null or NONE results become YELLOW and it is marked
		// evaluated.
		IdentityAggregator.checkIdentityObject(vii, identityEntry);
		cumulate(viiCertEntry, identityEntry.getCumulated());
		SortedSet<SignalReason> cumulatedReasons = identityEntry.getCumulatedReasons();
		// A null reason set adds no reasons; the identity signal has already been folded in above.
		if (cumulatedReasons!=null) {
			viiCertEntry.addCumulatedReasons(cumulatedReasons);
		}
	}
	
	
}
