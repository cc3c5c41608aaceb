/*
 * Wraps one signature policy qualifier in a XAdES any-type holder, choosing the content by the
 * qualifier's runtime class. A user notice becomes an SPUserNotice element, and an IA5 string
 * becomes an SPURI element.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.cms.SPUserNotice;
import de.dalrefen.ci.asn1.cms.SigPolicyQualifierInfo;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import org.etsi.uri._01903.v1_3.AnyType;

class SigPolicyQualifierFactory {

    public static AnyType newInstance(SigPolicyQualifierInfo qualifier) {
        Object content;
        if ((Object) qualifier.getSigQualifier() instanceof SPUserNotice) {
            SPUserNotice userNotice = (SPUserNotice) (Object) qualifier.getSigQualifier();
            content = MarshallingConstants.XADES_FACTORY.createSPUserNotice(new SPUserNoticeTypeAdapter(userNotice));
        } else if ((Object) qualifier.getSigQualifier() instanceof IA5String) {
            IA5String ia5String = (IA5String) (Object) qualifier.getSigQualifier();
            content = MarshallingConstants.XADES_FACTORY.createSPURI(ia5String.getValueAsString());
        } else {
            // Any other qualifier kind is added as its plain string value rather than as a named
            // element.
            content = qualifier.getSigQualifier().getValueAsString();
        }
        AnyType anyType = MarshallingConstants.XADES_FACTORY.createAnyType();
        // The holder always gets exactly one content item.
        anyType.getContent().add(content);
        return anyType;
    }

}
