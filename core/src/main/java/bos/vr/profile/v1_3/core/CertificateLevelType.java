/*
 * Binds fifteen URN strings to enum constants for XML, and each constant stores the same string
 * listed in its @XmlEnumValue. value() returns the stored string, and fromValue walks values() to
 * map a string back. The annotation text and the constructor argument must therefore stay
 * identical for a constant to round-trip.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CertificateLevelType")
@XmlEnum
public enum CertificateLevelType {

    /**
     * Declaration order sets ordinal() and the order in which fromValue scans. Every string is
     * distinct, so at most one constant can match.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:unknown")
    UNKNOWN("urn:bos:vr:profile:v1.3:core:certificatelevel:unknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:low")
    LOW("urn:bos:vr:profile:v1.3:core:certificatelevel:low"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:lcp")
    LCP("urn:bos:vr:profile:v1.3:core:certificatelevel:lcp"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:ncp")
    NCP("urn:bos:vr:profile:v1.3:core:certificatelevel:ncp"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:ncpplus")
    NCPPLUS("urn:bos:vr:profile:v1.3:core:certificatelevel:ncpplus"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:seal")
    SEAL("urn:bos:vr:profile:v1.3:core:certificatelevel:seal"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcp")
    QCP("urn:bos:vr:profile:v1.3:core:certificatelevel:qcp"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpseal")
    QCPSEAL("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpseal"),
    /**
     * Colon-separated suffixes in the string become underscores in the constant name, so the
     * string ending in :qcp:accredited maps to QCP_ACCREDITED.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcp:accredited")
    QCP_ACCREDITED("urn:bos:vr:profile:v1.3:core:certificatelevel:qcp:accredited"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus")
    QCPPLUS("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplusseal")
    QCPPLUSSEAL("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplusseal"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:accredited")
    QCPPLUS_ACCREDITED("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:accredited"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:de")
    QCPPLUS_DE("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:de"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplusseal:de")
    QCPPLUSSEAL_DE("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplusseal:de"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:de:accredited")
    QCPPLUS_DE_ACCREDITED("urn:bos:vr:profile:v1.3:core:certificatelevel:qcpplus:de:accredited");
    /**
     * Set once by the constructor, this is the only data each constant carries.
     */
    private final String value;


    CertificateLevelType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Strings are compared whole and case-sensitively, so a string ending in :qcpplus matches
     * neither a string ending in :qcpplus:de nor one ending in :QCPPLUS. No match, or null input,
     * throws IllegalArgumentException with the input as its message.
     */
    public static CertificateLevelType fromValue(String v) {
        for (CertificateLevelType c: CertificateLevelType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
