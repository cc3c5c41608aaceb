/*
 * Maps a signature policy identifier onto the XAdES type by its runtime subtype: an explicit
 * policy ID is adapted into its own element, and an implied policy is flagged.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.cms.SignaturePolicyIdentifier;
import de.dalrefen.ci.asn1.cms.SignaturePolicyImplied;

import org.etsi.uri._01903.v1_3.SignaturePolicyIdentifierType;

public class SignaturePolicyIdentifierTypeAdapter extends SignaturePolicyIdentifierType {

    public SignaturePolicyIdentifierTypeAdapter(SignaturePolicyIdentifier policy)
            throws SignaturePolicyIdentifierTypeAdapterCreationException {
        if ((Object) policy instanceof SignaturePolicyId) {
            setSignaturePolicyId(new SignaturePolicyIdTypeAdapter((SignaturePolicyId) (Object) policy));
        } else if ((Object) policy instanceof SignaturePolicyImplied) {
            // An implied policy carries no data, so a bare Object only serves to make the element
            // present.
            setSignaturePolicyImplied(new Object());
        } else {
            // Any other subtype, and also null, ends construction with an unchecked exception.
            throw new SignaturePolicyIdentifierTypeAdapterCreationException("Unknown SignaturePolicyIdentifierType " + policy);
        }
    }

}
