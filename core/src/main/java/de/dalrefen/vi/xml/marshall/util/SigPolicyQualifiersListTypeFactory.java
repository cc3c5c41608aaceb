package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.SigPolicyQualifierInfo;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import java.util.List;

import org.etsi.uri._01903.v1_3.SigPolicyQualifiersListType;

class SigPolicyQualifiersListTypeFactory {

    public static SigPolicyQualifiersListType newInstance(List<SigPolicyQualifierInfo> sigPolicyQualifiers) {
        // Without qualifiers the optional element is left out, as an empty qualifiers list would
        // be invalid. Qualifier order is kept.
        if (sigPolicyQualifiers.isEmpty()) {
            return null;
        }
        SigPolicyQualifiersListType list = MarshallingConstants.XADES_FACTORY.createSigPolicyQualifiersListType();
        for (SigPolicyQualifierInfo qualifier : sigPolicyQualifiers) {
            list.getSigPolicyQualifier().add(SigPolicyQualifierFactory.newInstance(qualifier));
        }
        return list;
    }

}
