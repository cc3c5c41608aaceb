/*
 * Names the two points in time a check can refer to, each bound to its URN in XML; value() gives
 * the URN and fromValue maps a URN back to its constant.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InstantOfTimeType")
@XmlEnum
public enum InstantOfTimeType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:instantoftime:applicationtime")
    APPLICATIONTIME("urn:bos:vr:profile:v1.3:core:instantoftime:applicationtime"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:instantoftime:verificationtime")
    VERIFICATIONTIME("urn:bos:vr:profile:v1.3:core:instantoftime:verificationtime");
    private final String value;

    InstantOfTimeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match over all constants; an unknown string or null throws
     * IllegalArgumentException with that input as its message.
     */
    public static InstantOfTimeType fromValue(String v) {
        for (InstantOfTimeType c : InstantOfTimeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
