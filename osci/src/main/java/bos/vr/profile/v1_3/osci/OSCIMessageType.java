/*
 * Binds the nine OSCI message-type URNs to enum constants for JAXB, with value() giving a
 * constant's URN and fromValue() turning a URN string back into a constant. Both directions rely
 * on each constant's annotation string and constructor string being identical.
 */
package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIMessageType.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;simpleType name="OSCIMessageType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:acceptdelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:forwarddelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:mediatedelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:processdelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:responsetofetchdelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:responsetomediatedelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:responsetoprocessdelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:storedelivery"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:osci:messagetype:unknown"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "OSCIMessageType")
@XmlEnum
public enum OSCIMessageType {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:acceptdelivery")
    ACCEPTDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:acceptdelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:forwarddelivery")
    FORWARDDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:forwarddelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:mediatedelivery")
    MEDIATEDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:mediatedelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:processdelivery")
    PROCESSDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:processdelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:responsetofetchdelivery")
    RESPONSETOFETCHDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:responsetofetchdelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:responsetomediatedelivery")
    RESPONSETOMEDIATEDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:responsetomediatedelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:responsetoprocessdelivery")
    RESPONSETOPROCESSDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:responsetoprocessdelivery"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:storedelivery")
    STOREDELIVERY("urn:bos:vr:profile:v1.3:osci:messagetype:storedelivery"),
    /**
     * UNKNOWN is an ordinary constant, chosen only when its own URN is read; it is not a fallback
     * for strings that match no constant.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:osci:messagetype:unknown")
    UNKNOWN("urn:bos:vr:profile:v1.3:osci:messagetype:unknown");
    /**
     * Holds the URN given to the constructor; it is final and set once per constant, so value()
     * returns the same string for the life of the program.
     */
    private final String value;

    OSCIMessageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks values() in declaration order, comparing with String.equals, which neither trims nor
     * ignores case. For example, "urn:bos:vr:profile:v1.3:osci:messagetype:storedelivery" fails
     * against the first seven constants and returns STOREDELIVERY at the eighth.
     */
    public static OSCIMessageType fromValue(String v) {
        for (OSCIMessageType c : OSCIMessageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unmatched input, including null, since c.value.equals(null) is false for
        // every constant; the exception message is the input string itself, or null.
        throw new IllegalArgumentException(v);
    }

}
