/*
 * Binds two URN strings to enum constants for XML: each constant keeps its string, value() returns
 * it, and fromValue maps a string back to its constant.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CertType")
@XmlEnum
public enum CertType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatetype:cert")
    CERT("urn:bos:vr:profile:v1.3:core:certificatetype:cert"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatetype:attrCert")
    ATTRCERT("urn:bos:vr:profile:v1.3:core:certificatetype:attrCert");
    private final String value;


    CertType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The comparison is exact and case-sensitive. An unknown string throws
     * IllegalArgumentException carrying that string, and null also throws because equals never
     * matches it.
     */
    public static CertType fromValue(String v) {
        for (CertType c: CertType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
