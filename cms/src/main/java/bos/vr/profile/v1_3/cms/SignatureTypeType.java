package bos.vr.profile.v1_3.cms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SignatureTypeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SignatureTypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:cms:signaturetype:detached"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:cms:signaturetype:enveloped"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SignatureTypeType")
@XmlEnum
public enum SignatureTypeType {

    /**
     * SignatureTypeTypeUtil picks detached for entries flagged detached and enveloped for all
     * others.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:cms:signaturetype:detached")
    SIGNATURETYPE_DETACHED("urn:bos:vr:profile:v1.3:cms:signaturetype:detached"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:cms:signaturetype:enveloped")
    SIGNATURETYPE_ENVELOPED("urn:bos:vr:profile:v1.3:cms:signaturetype:enveloped");
    private final String value;

    SignatureTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact URN string. Unknown input, and null, throw IllegalArgumentException.
     */
    public static SignatureTypeType fromValue(String v) {
        for (SignatureTypeType c: SignatureTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
