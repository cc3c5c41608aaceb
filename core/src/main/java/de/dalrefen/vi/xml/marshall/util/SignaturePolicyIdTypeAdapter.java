/*
 * Builds a XAdES signature policy identifier from a CMS SignaturePolicyId, wrapping its hash and
 * policy OID in adapters and converting its qualifier list.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.SignaturePolicyId;

import org.etsi.uri._01903.v1_3.SignaturePolicyIdType;

class SignaturePolicyIdTypeAdapter extends SignaturePolicyIdType {

    /**
     * A null policy fails at the first getter with a NullPointerException.
     */
    public SignaturePolicyIdTypeAdapter(SignaturePolicyId policy) throws IllegalArgumentException {
        setSigPolicyHash(new DigestAlgAndValueTypeAdapter(policy.getSigPolicyHash()));
        setSigPolicyId(new ObjectIdentifierTypeAdapter(policy.getSigPolicyId()));
        // Transforms are never set.
        setSigPolicyQualifiers(SigPolicyQualifiersListTypeFactory.newInstance(policy.getSigPolicyQualifiers()));
        setTransforms(null);
    }
}
