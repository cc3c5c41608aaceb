package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.aggregate.sigg.SignatureAggregator;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.validate.en319102.ValidationBlocks;
import de.dalrefen.vii.validate.en319102.ValidationException;

import java.util.List;

public class AdESSignatureAggregator<SE extends AbstractAdESSignatureEntry>
		extends SignatureAggregator<SE> {

	/**
	 * Shared default used by AbstractAdESPlugin when no aggregators are given. It is typed on the
	 * abstract entry, so it accepts any AdES signature entry.
	 */
	public static final AdESSignatureAggregator<AbstractAdESSignatureEntry> DEFAULT =
			new AdESSignatureAggregator<AbstractAdESSignatureEntry>(AbstractAdESSignatureEntry.class);

	public AdESSignatureAggregator(Class<SE> signatureEntryClass) {
		super(signatureEntryClass);
	}

	/**
	 * Runs after the base aggregation. For T and LT, the signature timestamp, if the parser read
	 * one, is validated, and a ValidationException is swallowed so aggregation continues. For LT
	 * only, the author must be non-null, and each matching revocation value, if any, adds
	 * XKMS_FAILED_LT_OCSP_INVALID to the author.
	 */
	@Override
	public void aggregateResults(SE signatureEntry) {
		super.aggregateResults(signatureEntry);
		// validate the signature timestamp for T and LT signatures
		// (the XAdES parser reads no signature timestamp)
		VIITimestampSignatureEntry signatureTimestamp = signatureEntry.getSignatureTimestamp();
		if ((AdESComplianceLevel.LT == signatureEntry.getComplianceLevel()
				|| AdESComplianceLevel.T == signatureEntry.getComplianceLevel())
				&& signatureTimestamp != null) {
			try {
				new ValidationBlocks().validationProcessForTimestamps(
						signatureTimestamp, null, null, null, null);
			} catch (ValidationException e) {
				// validation errors are ignored here
			}
		}
		// for LT, flag the author if a revocation value is invalid
		if (AdESComplianceLevel.LT == signatureEntry.getComplianceLevel()) {
			List<VIIRevocationValueEntry> revocationValues = signatureEntry.getAuthor().getRevocationValues();
			if (revocationValues == null) {
				return;
			}
			for (VIIRevocationValueEntry revocationValueEntry : revocationValues) {
				SignalReason integrityReason = revocationValueEntry.getIntegrityReason();
				if (integrityReason != null) {
					if ((integrityReason.getSignal() == Signal.RED)
							|| (integrityReason == SignalReasons.INVALID_KEY_CERT_HASH)) {
						signatureEntry.getAuthor().addCumulatedReason(
								AdESSignalReasons.XKMS_FAILED_LT_OCSP_INVALID);
					}
				}
			}
		}
	}
}
