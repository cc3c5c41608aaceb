/*
 * Builds an XAdES commitment type indication from its ASN.1 form. The commitment id is written as
 * a URN-qualified OID, and the qualifiers are written as a list.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.CommitmentTypeIndication;

import org.etsi.uri._01903.v1_3.CommitmentTypeIndicationType;

public class CommitmentTypeIndicationTypeAdapter extends CommitmentTypeIndicationType {

    private static final String EMPTYSTRING = "";

    public CommitmentTypeIndicationTypeAdapter(final CommitmentTypeIndication commitment) {
        setCommitmentTypeId(new ObjectIdentifierTypeAdapter(commitment.getCommitmentTypeId()));
        // The list factory returns null for an empty qualifier list, so in that case no qualifiers
        // element is set.
        setCommitmentTypeQualifiers(CommitmentTypeQualifiersListTypeFactory.newInstance(commitment
                .getCommitmentTypeQualifier()));

        // A non-null value is set here so that the all-signed-data-objects marker is present.
        setAllSignedDataObjects(EMPTYSTRING);
    }
}
