/*
 * Builds one XML algorithm catalogue entry for a parameterized algorithm at a given instant of
 * time, either application time or another time, and caches it in the marshalling context. The
 * constructor fixes the purpose once, from the algorithm's usage for that instant. getACEntry
 * first looks the pair of time type and algorithm up in the context, and only on a miss builds a
 * new entry and stores it there. Repeat requests for the same pair therefore share one entry
 * object and one id.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.AlgorithmCatalogueEntryType;
import bos.vr.profile.v1_3.core.AlgorithmParameterType;
import bos.vr.profile.v1_3.core.AlgorithmSuitabilityType;
import bos.vr.profile.v1_3.core.InstantOfTimeType;
import bos.vr.profile.v1_3.core.PurposeType;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vii.algo.impl.ParameterizedAlgorithm;

public class AlgorithmCatalogueEntryTypeBuilder {

    private final ParameterizedAlgorithm algorithm;
    private final AlgorithmCatalogResponse expiration;
    private final InstantOfTimeType timeType;
    private final PurposeType purposeType;

    /**
     * Instances come from AlgorithmCatalogueEntryTypeBuilderFactory, which passes the expiration
     * matching the time type.
     */
    AlgorithmCatalogueEntryTypeBuilder(final ParameterizedAlgorithm algorithm, final AlgorithmCatalogResponse expiration, final InstantOfTimeType timeType) {
        this.algorithm = algorithm;
        this.expiration = expiration;
        this.timeType = timeType;
        // Only APPLICATIONTIME selects the appliance usage. Any other value, null included,
        // selects the verification usage, so the purpose is derived from the verification usage in
        // those cases.
        final boolean usedForApplication = InstantOfTimeType.APPLICATIONTIME.equals(timeType);
        final Usage usage = usedForApplication ? algorithm.getApplianceUsage() : algorithm.getVerificationUsage();
        purposeType = usage.isContentSignature() ? PurposeType.CONTENTSIGNATURE : PurposeType.CERTIFICATESIGNATURE;
    }

    public AlgorithmCatalogueEntryType getACEntry(final MarshallingContext context) {
        // The context is the cache. A hit returns the stored entry without rebuilding it, so a
        // changed expiration or purpose here has no effect on an entry that is already cached.
        AlgorithmCatalogueEntryType ace = context.getAlgo(timeType, algorithm);
        if (ace == null) {
            ace = createNewAlgorithmCatalogueEntry();
            context.putAlgo(timeType, algorithm, ace);
        }
        return ace;
    }

    private AlgorithmCatalogueEntryType createNewAlgorithmCatalogueEntry() {
        final AlgorithmCatalogueEntryType ace = MarshallingConstants.CORE_FACTORY.createAlgorithmCatalogueEntryType();
        ace.setAlgorithmIdentifier(AlgorithmIdentifierTypeUtil.create(algorithm.getAlgorithm()));
        for (Parameter param : algorithm.getParameters()) {
            final AlgorithmParameterType paramType = new AlgorithmParameterType();
            paramType.setName(param.getName());
            // Each parameter value is written through String.valueOf, so the XML carries its
            // string form.
            paramType.setValue(String.valueOf(param.getValue()));
            ace.getAlgorithmParameter().add(paramType);
        }
        ace.setAlgorithmSuitability(createSuitabilityType());
        // The id is set last, after identifier, parameters and suitability are filled, so generate
        // receives the finished entry.
        ace.setId(IdGenerator.generate(ace));
        return ace;
    }

    private AlgorithmSuitabilityType createSuitabilityType() {
        final AlgorithmSuitabilityType suitability = MarshallingConstants.CORE_FACTORY.createAlgorithmSuitabilityType();
        suitability.setInstantOfTime(timeType);
        suitability.setPurpose(purposeType);
        // With no catalogue response, neither validTo nor the without-expiration flag is set,
        // leaving only instant and purpose.
        if (expiration != null) {
            suitability.setValidTo(XMLGregorianCalenderUtil.forDate(expiration.getExpirationDate()));
            suitability.setWithoutExpirationDate(expiration.isWithoutExpirationDate());
        }
        return suitability;
    }

    public ParameterizedAlgorithm getAlgorithm() {
        return algorithm;
    }

    public InstantOfTimeType getTimeType() {
        return timeType;
    }

    public PurposeType getPurposeType() {
        return purposeType;
    }

}
