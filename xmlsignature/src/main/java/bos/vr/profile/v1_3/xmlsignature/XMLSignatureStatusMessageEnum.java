/*
 * Maps the three status-reason URNs of the XML signature profile to Java constants so JAXB can
 * read and write them as schema strings. Each constant stores the same URN that its XmlEnumValue
 * annotation names, so value() gives exactly the text found in the XML, and fromValue turns that
 * text back into a constant.
 */
package bos.vr.profile.v1_3.xmlsignature;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLSignatureStatusMessageEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="XMLSignatureStatusMessageEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:xmlsignature:statusreason:canonicalization:c14n11used"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxslt"/>
 *     &lt;enumeration value="urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxpath"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "XMLSignatureStatusMessageEnum", namespace = "urn:bos:vr:profile:v1.3:xmlsignature")
@XmlEnum
public enum XMLSignatureStatusMessageEnum {

    @XmlEnumValue("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:canonicalization:c14n11used")
    CANONICALIZATION_C14N11USED("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:canonicalization:c14n11used"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxslt")
    TRANSFORMATION_DANGEROUSXSLT("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxslt"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxpath")
    TRANSFORMATION_DANGEROUSXPATH("urn:bos:vr:profile:v1.3:xmlsignature:statusreason:transformation:dangerousxpath");
    private final String value;

    XMLSignatureStatusMessageEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order with case-sensitive equals, so the URN must match
     * exactly; for example the dangerousxslt URN returns TRANSFORMATION_DANGEROUSXSLT. Null or any
     * unknown text falls through the loop and throws IllegalArgumentException carrying that text.
     */
    public static XMLSignatureStatusMessageEnum fromValue(String v) {
        for (XMLSignatureStatusMessageEnum c: XMLSignatureStatusMessageEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
