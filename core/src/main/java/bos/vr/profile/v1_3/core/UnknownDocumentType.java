package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für UnknownDocumentType.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="UnknownDocumentType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:core:documenttype:unknown"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "UnknownDocumentType")
@XmlEnum
public enum UnknownDocumentType {

    /**
     * The only constant, so fromValue accepts exactly this one URN.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:documenttype:unknown")
    UNKNOWN("urn:bos:vr:profile:v1.3:core:documenttype:unknown");
    private final String value;

    UnknownDocumentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any other string, including null, throws IllegalArgumentException.
     */
    public static UnknownDocumentType fromValue(String v) {
        for (UnknownDocumentType c: UnknownDocumentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
