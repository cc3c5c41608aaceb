/*
 * Lists the allowed CAdES document type URNs and maps each constant to its exact URN string for
 * XML binding and lookup.
 */
package bos.vr.profile.v1_3.cades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * CAdES document type
 **/
@XmlType(name = "CAdESDocumentType")
@XmlEnum
public enum CAdESDocumentType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:cades:documenttype")
    DOCUMENTTYPE("urn:bos:vr:profile:v1.3:cades:documenttype");
    private final String value;

    CAdESDocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all constants for an exact, case-sensitive match; a null or unknown string finds no
     * match and reaches the throw.
     */
    public static CAdESDocumentType fromValue(String v) {
        for (CAdESDocumentType c: CAdESDocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
