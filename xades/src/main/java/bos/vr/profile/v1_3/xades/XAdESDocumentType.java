package bos.vr.profile.v1_3.xades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for XAdESDocumentType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="XAdESDocumentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:xades:documenttype"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "XAdESDocumentType")
@XmlEnum
public enum XAdESDocumentType {

    /**
     * The annotation value must match the constructor argument: JAXB maps by the annotation, while
     * fromValue and value() use the field.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:xades:documenttype")
    DOCUMENTTYPE("urn:bos:vr:profile:v1.3:xades:documenttype");
    private final String value;

    XAdESDocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; any other string, null included, throws
     * IllegalArgumentException carrying the rejected value.
     */
    public static XAdESDocumentType fromValue(String v) {
        for (XAdESDocumentType c : XAdESDocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
