package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für StatusEnum.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="StatusEnum"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:core:status:valid"/&gt;
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:core:status:indetermined"/&gt;
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:core:status:invalid"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "StatusEnum")
@XmlEnum
public enum StatusEnum {

    /**
     * Each XML string must equal the one passed to the constructor, because fromValue matches
     * against the constructor value.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:status:valid")
    VALID("urn:bos:vr:profile:v1.3:core:status:valid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:status:indetermined")
    INDETERMINED("urn:bos:vr:profile:v1.3:core:status:indetermined"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:status:invalid")
    INVALID("urn:bos:vr:profile:v1.3:core:status:invalid");
    private final String value;

    StatusEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match over the three constants. Any other string throws
     * IllegalArgumentException with that string as the message. Null also throws, since
     * equals(null) is false.
     */
    public static StatusEnum fromValue(String v) {
        for (StatusEnum c: StatusEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
