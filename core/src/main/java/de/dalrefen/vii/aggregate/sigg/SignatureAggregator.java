/*
 * Aggregates a signature entry from its integrity and signing time, the author certificate,
 * content and signature timestamps, attribute certificates and algorithms, each nested entry
 * through the aggregator the configuration returns. The cumulated reason set is switched into
 * collecting mode only around the signature's own checks (integrity, signing time, algorithms,
 * pruning) and switched off while nested results are merged. Timestamp findings stay on the
 * timestamp entry, while certificate results are merged into the signature.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.ci.QLevel;
import de.dalrefen.vii.aggregate.AbstractAggregator;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.common.CollectingSortedSet;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.validate.en319102.ValidationBlocks;

public class SignatureAggregator<SIG extends VIISignatureEntry> extends AbstractAggregator<SIG> {

	public SignatureAggregator(Class<SIG> supportedEntryClass) {
		super(supportedEntryClass);
	}

	/**
	 * Aggregates integrity, signing time, author, timestamps, attribute certificates and algorithms.
	 * Collecting on the cumulated reasons is enabled only for the signature's own reasons.
	 */
	@Override
	public void aggregateResults(final SIG signatureEntry) {

		// The cast requires the entry's reason set to be a CollectingSortedSet; any other set type
		// throws ClassCastException here.
		CollectingSortedSet<?> collectSet = (CollectingSortedSet<?>) signatureEntry.getCumulatedReasons();
		collectSet.setCollectingEnabled(true);
		// cumulate returns NONE for a null integrity, so every result except GREEN adds the
		// integrity reason.
		if (cumulate(signatureEntry, signatureEntry.getIntegrity()) != Signal.GREEN) {
			// add according integrity reason:
			signatureEntry.addCumulatedReason(signatureEntry.getIntegrityReason());
		}
		// A missing signing time makes the cumulated signal at least YELLOW and adds STyellow.
		if (signatureEntry.getSigningTime() == null) {
			cumulate(signatureEntry, Signal.YELLOW);
			signatureEntry.addCumulatedReason(SignalReasons.STyellow);
		}
		// Collecting stays disabled until the algorithm step, covering the author, timestamp and
		// attribute-certificate merges.
		collectSet.setCollectingEnabled(false);

		// Author:
		aggregateCert(signatureEntry, signatureEntry.getAuthor());

		aggregateTimestamp(signatureEntry, signatureEntry.getContentTimestamp(), false);

		aggregateTimestamp(signatureEntry, signatureEntry.getSignatureTimestamp(), true);

		// Attribute certificates:
		for (VIIAttributeCertEntry attrCert : signatureEntry.getAttCerts()) {
			aggregateCert(signatureEntry, attrCert);
		}

		collectSet.setCollectingEnabled(true);
		aggregateAlgorithms(signatureEntry);

		careForSpecialSignalReasonDependencies(signatureEntry);
		
		// The method ends with collecting disabled.
		collectSet.setCollectingEnabled(false);
	}

	protected void aggregateTimestamp(final SIG signatureEntry, VIITimestampSignatureEntry timestampEntry, boolean isSignatureTimestamp) {
		if (timestampEntry != null) {
			Aggregator<VIITimestampSignatureEntry> evalStrategy = vii.getAggregatorFor(timestampEntry);
			evalStrategy.aggregateResults(timestampEntry);
			// The matching reason is recorded on the timestamp only; neither it nor the
			// timestamp's signal is merged into the signature here.
			if (!timestampEntry.getMatchingReason().getSignal().equals(Signal.GREEN)) {
				timestampEntry.addCumulatedReason(timestampEntry.getMatchingReason());
			}
			
			QLevel tsQuality = timestampEntry.getQuality();
			QLevel signatureQuality = signatureEntry.getQuality();
			boolean bothQualified = ValidationBlocks.areBothQualified(tsQuality, signatureQuality);
			// ordinal compares declaration order of QLevel, so a mismatch is flagged when the two
			// are not both qualified and the timestamp's level is declared before the signature's.
			if(!bothQualified && tsQuality.ordinal() < signatureQuality.ordinal() ) {
				timestampEntry.addCumulatedReason(SignalReasons.LEVELT_INDETERMINATE_QUALITYMISMATCH_TIMESTAMP_USERCERTIFICATE);
			}
			
			// Read after the mismatch check, so the timestamp's first reason already reflects any
			// reason added there.
			Signal timestampFirstReasonSignal = timestampEntry.getFirstCumulatedReason().getSignal();
			Signal signatureFirstReasonSignal = signatureEntry.getFirstCumulatedReason().getSignal();
			// LEVELT_VALID goes only to the signature timestamp, and only when both first reasons
			// signal GREEN or NONE; a content timestamp never receives it.
			if(isSignatureTimestamp && (Signal.GREEN.equals(timestampFirstReasonSignal) || Signal.NONE.equals(timestampFirstReasonSignal)) && (Signal.GREEN.equals(signatureFirstReasonSignal) || Signal.NONE.equals(signatureFirstReasonSignal))) {
				timestampEntry.addCumulatedReason(SignalReasons.LEVELT_VALID);	
			}
		}
	}

	protected <CERT extends VIICertEntry> void aggregateCert(final SIG signatureEntry, CERT certEntry) {
		if (certEntry != null) {
			Aggregator<CERT> certEvalStrategy = vii.getAggregatorFor(certEntry);
			certEvalStrategy.aggregateResults(certEntry);
			// Unlike a timestamp, a certificate's signal and reasons are merged into the
			// signature.
			cumulate(signatureEntry, certEntry.getCumulated());
			signatureEntry.addCumulatedReasons(certEntry.getCumulatedReasons());
		}
	}




}
