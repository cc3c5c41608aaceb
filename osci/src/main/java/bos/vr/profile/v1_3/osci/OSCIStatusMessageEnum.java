package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIStatusMessageEnum.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;simpleType name="OSCIStatusMessageEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:noinspection"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:duplicatecontentid"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "OSCIStatusMessageEnum")
@XmlEnum
public enum OSCIStatusMessageEnum {

    /**
     * Only two reasons exist. Both share the prefix ending in signature:validity:invalid, and the
     * constant names keep just the last segment.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:noinspection")
    NOINSPECTION("urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:noinspection"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:duplicatecontentid")
    DUPLICATECONTENTID("urn:bos:vr:profile:v1.3:osci:statusreason:signature:validity:invalid:duplicatecontentid");
    private final String value;

    OSCIStatusMessageEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static OSCIStatusMessageEnum fromValue(String v) {
        for (OSCIStatusMessageEnum c : OSCIStatusMessageEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
