/*
 * Copies a signature-policy user notice into the XAdES user notice type, setting the notice
 * reference and the explicit text only when each is present.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.SPUserNotice;

import org.etsi.uri._01903.v1_3.SPUserNoticeType;

class SPUserNoticeTypeAdapter extends SPUserNoticeType {

    public SPUserNoticeTypeAdapter(SPUserNotice userNotice) {
        if (userNotice.getNoticeRef() != null) {
            setNoticeRef(new NoticeReferenceTypeAdapter(userNotice.getNoticeRef()));
        }
        if (userNotice.getExplicitText() != null) {
            setExplicitText(userNotice.getExplicitText().getValueAsString());
        }
    }
}
