/*
 * Copies an ASN.1 notice reference into its XAdES form: the organization, plus the notice numbers
 * as BigIntegers.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.x509.NoticeReference;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import java.math.BigInteger;

import org.etsi.uri._01903.v1_3.NoticeReferenceType;

class NoticeReferenceTypeAdapter extends NoticeReferenceType {

    public NoticeReferenceTypeAdapter(final NoticeReference noticeRef) {
        setOrganization(noticeRef.getOrganization());
        // An empty number list leaves the notice numbers element unset rather than creating an
        // empty one.
        if (!noticeRef.getNoticeNumbers().isEmpty()) {
            setNoticeNumbers(MarshallingConstants.XADES_FACTORY.createIntegerListType());
            for (final Integer integer : noticeRef.getNoticeNumbers()) {
                getNoticeNumbers().getInt().add(BigInteger.valueOf(integer.intValue()));
            }
        }
    }

}
