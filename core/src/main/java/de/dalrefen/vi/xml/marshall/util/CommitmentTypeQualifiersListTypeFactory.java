package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.CommitmentTypeQualifier;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import java.util.List;

import org.etsi.uri._01903.v1_3.CommitmentTypeQualifiersListType;

/**
 * A factory that converts a list of ASN.1 {@link CommitmentTypeQualifier}s into an XADES
 * {@link CommitmentTypeQualifiersListType}, or null if the list is empty.
 * 
 */
class CommitmentTypeQualifiersListTypeFactory {

    public static CommitmentTypeQualifiersListType newInstance(final List<CommitmentTypeQualifier> commitmentTypeQualifiers) {
        // Returning null instead of an empty list keeps an empty qualifiers element out of the
        // XML. The argument must not be null.
        if (commitmentTypeQualifiers.isEmpty()) {
            return null;
        }
        final CommitmentTypeQualifiersListType list = MarshallingConstants.XADES_FACTORY.createCommitmentTypeQualifiersListType();
        for (final CommitmentTypeQualifier qualifier : commitmentTypeQualifiers) {
            list.getCommitmentTypeQualifier().add(CommitmentTypeQualifierFactory.newInstance(qualifier));
        }
        return list;
    }
}
