/*
 * Supplies the dates the inherited checks use for a signature entry: its signing time as the date
 * the algorithm was applied, and its verification time as the date the check applies to.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.util.Date;

/**
 * {@link AlgorithmChecker} for {@link VIISignatureEntry} instances.
 *
 *
 *
 */
public class VIISignatureEntryAlgorithmChecker extends AbstractAlgorithmChecker<VIISignatureEntry> {

	@Override
	protected Date getApplianceDate(VIISignatureEntry entry) {
		return entry.getSigningTime();
	}

	@Override
	protected Date getVerificationDate(VIISignatureEntry entry) {
		return entry.getVerificationTime();
	}

}
