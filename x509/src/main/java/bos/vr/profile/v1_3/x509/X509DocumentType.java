/*
 * Single-valued JAXB enum holding the x509 document-type URI that is set as the document's type.
 */
package bos.vr.profile.v1_3.x509;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "X509DocumentType")
@XmlEnum
public enum X509DocumentType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:x509:documenttype")
    DOCUMENTTYPE("urn:bos:vr:profile:v1.3:x509:documenttype");
    private final String value;

    X509DocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the constants; any other string, null included, ends in an
     * IllegalArgumentException that carries the input.
     */
    public static X509DocumentType fromValue(String v) {
        for (X509DocumentType c: X509DocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
