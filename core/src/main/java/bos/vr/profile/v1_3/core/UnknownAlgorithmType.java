package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für UnknownAlgorithmType.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="UnknownAlgorithmType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:core:algorithmuri:unknown"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "UnknownAlgorithmType")
@XmlEnum
public enum UnknownAlgorithmType {

    /**
     * The only constant, so fromValue accepts exactly this one URN.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:algorithmuri:unknown")
    UNKNOWN("urn:bos:vr:profile:v1.3:core:algorithmuri:unknown");
    private final String value;

    UnknownAlgorithmType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any other string, including null, throws IllegalArgumentException.
     */
    public static UnknownAlgorithmType fromValue(String v) {
        for (UnknownAlgorithmType c: UnknownAlgorithmType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
