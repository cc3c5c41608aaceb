package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.CommitmentTypeQualifier;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import org.etsi.uri._01903.v1_3.AnyType;

/**
 * A factory that converts an ASN.1 {@link CommitmentTypeQualifier} into an XADES
 * {@link AnyType}.
 * 
 */
class CommitmentTypeQualifierFactory {

    /**
     * Only the qualifier's identifier is carried over. It is written as an OID in URN form.
     */
    public static AnyType newInstance(final CommitmentTypeQualifier qualifier) {
        final AnyType anyType = MarshallingConstants.XADES_FACTORY.createAnyType();
        anyType.getContent().add(new ObjectIdentifierTypeAdapter(qualifier.getCommitmentTypeIdentifier()));
        return anyType;
    }
}
