/*
 * Creates builders for algorithm catalogue entries from a hashable entry, bound to either its
 * signature algorithm or its digest algorithm. Each factory holds that algorithm together with two
 * catalogue responses, one taken at signing time and one at verification time. newBuilder then
 * picks the matching response for the requested instant of time and hands it, along with the
 * algorithm, to a new AlgorithmCatalogueEntryTypeBuilder.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.InstantOfTimeType;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.vii.algo.impl.ParameterizedAlgorithm;
import de.dalrefen.vii.algo.impl.ParameterizedAlgorithmFactory;
import de.dalrefen.vii.doctype.VIIHashableEntry;

public final class AlgorithmCatalogueEntryTypeBuilderFactory {

    private final ParameterizedAlgorithm algorithm;
    private final AlgorithmCatalogResponse expirationApplication;
    private final AlgorithmCatalogResponse expirationVerification;

    public static AlgorithmCatalogueEntryTypeBuilderFactory newSignatureInstance(final VIIHashableEntry entry) {
        final ParameterizedAlgorithmFactory paFactory = ParameterizedAlgorithmFactory.newInstance(entry);
        final ParameterizedAlgorithm signature = paFactory.getSignature();
        // The signing-time response is the one later used for APPLICATIONTIME builders.
        final AlgorithmCatalogResponse expAppl = entry.getValidToForSignatureAlgAtSigningTime();
        final AlgorithmCatalogResponse expVer = entry.getValidToForSignatureAlgAtVerifyTime();
        return new AlgorithmCatalogueEntryTypeBuilderFactory(signature, expAppl, expVer);
    }

    public static AlgorithmCatalogueEntryTypeBuilderFactory newDigestInstance(final VIIHashableEntry entry) {
        final ParameterizedAlgorithmFactory paFactory = ParameterizedAlgorithmFactory.newInstance(entry);
        final ParameterizedAlgorithm digest = paFactory.getDigest();
        // These are the hash-algorithm responses, in place of the signature-algorithm ones used by
        // newSignatureInstance.
        final AlgorithmCatalogResponse expAppl = entry.getValidToForHashAlgAtSigningTime();
        final AlgorithmCatalogResponse expVer = entry.getValidToForHashAlgAtVerifyTime();
        return new AlgorithmCatalogueEntryTypeBuilderFactory(digest, expAppl, expVer);
    }

    private AlgorithmCatalogueEntryTypeBuilderFactory(final ParameterizedAlgorithm algo, final AlgorithmCatalogResponse expAppl, final AlgorithmCatalogResponse expVer) {
        this.algorithm = algo;
        this.expirationApplication = expAppl;
        this.expirationVerification = expVer;
    }

    public AlgorithmCatalogueEntryTypeBuilder newBuilder(final InstantOfTimeType timeType) {
        // Every value other than APPLICATIONTIME, null included, takes the verification-time
        // expiration.
        if (InstantOfTimeType.APPLICATIONTIME.equals(timeType)) {
            return new AlgorithmCatalogueEntryTypeBuilder(algorithm, expirationApplication, timeType);
        } else {
            return new AlgorithmCatalogueEntryTypeBuilder(algorithm, expirationVerification, timeType);
        }
    }

}
