/*
 * Maps a QLevel onto the XML certificate level by constant name, and turns NONE and null into
 * UNKNOWN.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.CertificateLevelType;

import de.dalrefen.ci.QLevel;

public class CertificateLevelTypeUtil {

    public static CertificateLevelType valueOf(final QLevel level) {
        // The equals call is made on NONE, so a null level reaches the second test without
        // throwing.
        if (QLevel.NONE.equals(level) || level == null) {
            return CertificateLevelType.valueOf(QLevel.UNKNOWN.name());
        } else {
            return CertificateLevelType.valueOf(level.name());
        }
    }

}
