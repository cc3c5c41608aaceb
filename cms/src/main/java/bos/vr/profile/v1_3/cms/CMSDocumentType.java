package bos.vr.profile.v1_3.cms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CMSDocumentType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CMSDocumentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:cms:documenttype"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "CMSDocumentType")
@XmlEnum
public enum CMSDocumentType {

    /**
     * This is the only allowed value, and the pre-marshaller writes it as the document type
     * string.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:cms:documenttype")
    DOCUMENTTYPE("urn:bos:vr:profile:v1.3:cms:documenttype");
    private final String value;

    CMSDocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact, case-sensitive URN. Any other input, including null, throws
     * IllegalArgumentException with that input as its message.
     */
    public static CMSDocumentType fromValue(String v) {
        for (CMSDocumentType c: CMSDocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
