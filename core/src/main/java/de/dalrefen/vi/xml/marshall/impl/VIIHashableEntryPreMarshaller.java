/*
 * Base class for pre-marshallers of hashable entries; it builds the signature-algorithm validity
 * element. createSigAlgValidity returns null unless the entry's cumulated algorithm validity
 * reason counts as determined by MergingACEntrySet. Otherwise it fills three lists, cipher, digest
 * and padding, each with exactly two AlgorithmValidityType entries. The first entry is for
 * application time and uses the signing-time reason; the second is for verification time and uses
 * the verify-time reason. Each entry pairs a verification result mapped from its SignalReason with
 * an algorithm catalogue entry. That catalogue entry comes from a builder the factory creates for
 * the given instant and is resolved through the context.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.AlgorithmValidityType;
import bos.vr.profile.v1_3.core.InstantOfTimeType;
import bos.vr.profile.v1_3.core.SignatureAlgorithmValidityType;

import de.dalrefen.vi.xml.marshall.AbstractPreMarshaller;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.util.AlgorithmCatalogueEntryTypeBuilder;
import de.dalrefen.vi.xml.marshall.util.AlgorithmCatalogueEntryTypeBuilderFactory;
import de.dalrefen.vii.algo.MergingACEntrySet;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIHashableEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class VIIHashableEntryPreMarshaller<HASHABLE extends VIIHashableEntry>
		extends AbstractPreMarshaller<HASHABLE> {

	protected VIIHashableEntryPreMarshaller(Class<HASHABLE> supports) {
		super(supports);
	}

	/**
	 * A null result tells the caller to set no validity element. Callers such as the signature
	 * pre-marshaller pass it straight to the setter.
	 */
	protected SignatureAlgorithmValidityType createSigAlgValidity(
			HASHABLE hashable, MarshallingContext context) {
		SignatureAlgorithmValidityType sigAlgVal = null;
		if (MergingACEntrySet.isDetermined(
				hashable.getCumulatedAlgorithmsValidityReason())) {
			sigAlgVal = MarshallingConstants.CORE_FACTORY
					.createSignatureAlgorithmValidityType();

			// Each helper returns a fresh list, which is then appended to the matching list of the
			// generated element. The three calls are independent of each other's results.
			List<AlgorithmValidityType> cipherAlgValidities = getCipherAlgValidities(
					hashable, context);
			sigAlgVal.getCipherAlgorithmValidity()
					.addAll(cipherAlgValidities);

			List<AlgorithmValidityType> digestAlgValidities = getDigestAlgValidities(
					hashable, context);
			sigAlgVal.getDigestAlgorithmValidity()
					.addAll(digestAlgValidities);

			List<AlgorithmValidityType> paddingAlgValidities = getPaddingAlgValidities(
					hashable, context);
			sigAlgVal.getPaddingAlgorithmValidity()
					.addAll(paddingAlgValidities);

		}
		return sigAlgVal;
	}

	/**
	 * The factory is created from the hashable for digest algorithms, and a single factory yields
	 * both builders. Example: an entry whose signing-time reason is red and whose verify-time
	 * reason is green gives a red APPLICATIONTIME entry followed by a green VERIFICATIONTIME
	 * entry.
	 */
	private List<AlgorithmValidityType> getDigestAlgValidities(
			HASHABLE hashable, MarshallingContext ctx) {
		List<AlgorithmValidityType> digestValidities = new ArrayList<>();

		AlgorithmCatalogueEntryTypeBuilderFactory aceFactory = AlgorithmCatalogueEntryTypeBuilderFactory
				.newDigestInstance(hashable);

		AlgorithmCatalogueEntryTypeBuilder builder = aceFactory
				.newBuilder(InstantOfTimeType.APPLICATIONTIME);
		SignalReason validity = hashable
				.getValidityForHashAlgAtSigningTimeReason();
		AlgorithmValidityType algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		digestValidities.add(algorithmValidity);

		// The builder, reason and element variables are reassigned for the second entry. A new
		// AlgorithmValidityType is created, so the first entry already in the list stays
		// untouched.
		builder = aceFactory.newBuilder(InstantOfTimeType.VERIFICATIONTIME);
		validity = hashable.getValidityForHashAlgAtVerifyTimeReason();
		algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		digestValidities.add(algorithmValidity);

		return digestValidities;
	}

	/**
	 * The cipher list uses the signature-algorithm factory with the signature-algorithm reasons at
	 * signing time and at verification time, in that order.
	 */
	private List<AlgorithmValidityType> getCipherAlgValidities(
			HASHABLE hashable, MarshallingContext ctx) {
		List<AlgorithmValidityType> cipherValidities = new ArrayList<>();

		AlgorithmCatalogueEntryTypeBuilderFactory aceFactory = AlgorithmCatalogueEntryTypeBuilderFactory
				.newSignatureInstance(hashable);

		AlgorithmCatalogueEntryTypeBuilder builder = aceFactory
				.newBuilder(InstantOfTimeType.APPLICATIONTIME);
		SignalReason validity = hashable
				.getValidityForSignatureAlgAtSigningTimeReason();
		AlgorithmValidityType algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		cipherValidities.add(algorithmValidity);

		builder = aceFactory.newBuilder(InstantOfTimeType.VERIFICATIONTIME);
		validity = hashable.getValidityForSignatureAlgAtVerifyTimeReason();
		algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		cipherValidities.add(algorithmValidity);

		return cipherValidities;
	}

	/**
	 * The padding list is built the same way, from a signature-oriented factory, with the
	 * padding-algorithm reasons at signing and verification time.
	 */
	private List<AlgorithmValidityType> getPaddingAlgValidities(
			HASHABLE hashable, MarshallingContext ctx) {
		List<AlgorithmValidityType> paddingValidities = new ArrayList<>();

		AlgorithmCatalogueEntryTypeBuilderFactory aceFactory = AlgorithmCatalogueEntryTypeBuilderFactory
				.newSignatureInstance(hashable);

		AlgorithmCatalogueEntryTypeBuilder builder = aceFactory
				.newBuilder(InstantOfTimeType.APPLICATIONTIME);
		SignalReason validity = hashable
				.getValidityForPaddingAlgAtSigningTimeReason();
		AlgorithmValidityType algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		paddingValidities.add(algorithmValidity);

		builder = aceFactory.newBuilder(InstantOfTimeType.VERIFICATIONTIME);
		validity = hashable.getValidityForPaddingAlgAtVerifyTimeReason();
		algorithmValidity = MarshallingConstants.CORE_FACTORY
				.createAlgorithmValidityType();
		algorithmValidity.setStatus(getVerificationResult(validity));
		algorithmValidity.setAlgorithmCatalogueEntry(builder.getACEntry(ctx));
		paddingValidities.add(algorithmValidity);

		return paddingValidities;
	}

}
