/*
 * Maps each document-type URN of the OSCI profile namespace to an enum constant so JAXB can read
 * and write it; value() and fromValue() convert between a constant and its URN by hand.
 */
package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIDocumentType.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;simpleType name="OSCIDocumentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:documenttype:message"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:documenttype:contentcontainer"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:documenttype:data"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:documenttype:encrypteddata"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:documenttype:attachment"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "OSCIDocumentType")
@XmlEnum
public enum OSCIDocumentType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:documenttype:message")
    MESSAGE("urn:bos:vr:profile:v1.3:osci:documenttype:message"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:documenttype:contentcontainer")
    CONTENTCONTAINER("urn:bos:vr:profile:v1.3:osci:documenttype:contentcontainer"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:documenttype:data")
    DATA("urn:bos:vr:profile:v1.3:osci:documenttype:data"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:documenttype:encrypteddata")
    ENCRYPTEDDATA("urn:bos:vr:profile:v1.3:osci:documenttype:encrypteddata"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:documenttype:attachment")
    ATTACHMENT("urn:bos:vr:profile:v1.3:osci:documenttype:attachment");
    private final String value;

    OSCIDocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order with an exact, case-sensitive equals, so
     * "urn:bos:vr:profile:v1.3:osci:documenttype:data" returns DATA on the third test. A null,
     * padded or unknown string matches nothing and ends in an IllegalArgumentException whose
     * message is the input.
     */
    public static OSCIDocumentType fromValue(String v) {
        for (OSCIDocumentType c : OSCIDocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
