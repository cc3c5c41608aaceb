/*
 * Converts an algorithm into an XML algorithm identifier that carries either a URI or an OID,
 * never both. A URI is preferred whenever one can be found, and the OID is used only as a
 * fallback.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.AlgorithmIdentifierType;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;

public class AlgorithmIdentifierTypeUtil {

    /**
     * Fails with IllegalArgumentException when the algorithm has neither a URI nor an OID.
     */
    public static AlgorithmIdentifierType create(final Algorithm algorithm) {
        final AlgorithmIdentifierType algoIdType = MarshallingConstants.CORE_FACTORY.createAlgorithmIdentifierType();
        final String algoURI = algorithm.getURI();
        if (algoURI != null) {
            algoIdType.setAlgorithmURI(algoURI);
        } else {
            final String algoOID = algorithm.getOID();
            if (algoOID == null) {
                throw new IllegalArgumentException("The algorithm " + algorithm + " has neither OID nor URI set");
            }
            algoIdType.setAlgorithmOID(algoOID);
        }
        return algoIdType;
    }

    public static AlgorithmIdentifierType create(final AlgorithmIdentifier ai) {
        final AlgorithmIdentifierType algoIdType = MarshallingConstants.CORE_FACTORY.createAlgorithmIdentifierType();
        // The URI is looked up from the catalogue facade. When it is absent, the ASN.1
        // identifier's OID string is written instead, with no further check.
        final String algoURI = AlgorithmCatalogFacade.getAlgorithmURI(ai);
        if (algoURI != null) {
            algoIdType.setAlgorithmURI(algoURI);
        } else {
            algoIdType.setAlgorithmOID(ai.getOID().getOID());
        }
        return algoIdType;
    }
}
