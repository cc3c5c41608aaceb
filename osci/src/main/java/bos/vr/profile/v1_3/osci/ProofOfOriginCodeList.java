package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ProofOfOrigin_CodeList.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;simpleType name="ProofOfOrigin_CodeList">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="VHN_beA_valid"/>
 *     &lt;enumeration value="VHN_beA_invalid"/>
 *     &lt;enumeration value="VHN_beA_indeterminate"/>
 *     &lt;enumeration value="VHN_beN_valid"/>
 *     &lt;enumeration value="VHN_beN_invalid"/>
 *     &lt;enumeration value="VHN_beN_indeterminate"/>
 *     &lt;enumeration value="VHN_beBPo_valid"/>
 *     &lt;enumeration value="VHN_beBPo_invalid"/>
 *     &lt;enumeration value="VHN_beBPo_indeterminate"/>
 *     &lt;enumeration value="VHN_Justiz_valid"/>
 *     &lt;enumeration value="VHN_Justiz_invalid"/>
 *     &lt;enumeration value="VHN_Justiz_indeterminate"/>
 *     &lt;enumeration value="VHN_demail_valid"/>
 *     &lt;enumeration value="VHN_demail_invalid"/>
 *     &lt;enumeration value="VHN_demail_indeterminate"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "ProofOfOrigin_CodeList")
@XmlEnum
public enum ProofOfOriginCodeList {

    /**
     * Values come in threes per channel: valid, invalid, indeterminate. Java names split the
     * mixed-case tokens at case changes, e.g. "VHN_beBPo_valid" becomes VHN_BE_B_PO_VALID, so use
     * value() for the XML string, not name().
     */
    @XmlEnumValue("VHN_beA_valid")
    VHN_BE_A_VALID("VHN_beA_valid"),
    @XmlEnumValue("VHN_beA_invalid")
    VHN_BE_A_INVALID("VHN_beA_invalid"),
    @XmlEnumValue("VHN_beA_indeterminate")
    VHN_BE_A_INDETERMINATE("VHN_beA_indeterminate"),
    @XmlEnumValue("VHN_beN_valid")
    VHN_BE_N_VALID("VHN_beN_valid"),
    @XmlEnumValue("VHN_beN_invalid")
    VHN_BE_N_INVALID("VHN_beN_invalid"),
    @XmlEnumValue("VHN_beN_indeterminate")
    VHN_BE_N_INDETERMINATE("VHN_beN_indeterminate"),
    @XmlEnumValue("VHN_beBPo_valid")
    VHN_BE_B_PO_VALID("VHN_beBPo_valid"),
    @XmlEnumValue("VHN_beBPo_invalid")
    VHN_BE_B_PO_INVALID("VHN_beBPo_invalid"),
    @XmlEnumValue("VHN_beBPo_indeterminate")
    VHN_BE_B_PO_INDETERMINATE("VHN_beBPo_indeterminate"),
    @XmlEnumValue("VHN_Justiz_valid")
    VHN_JUSTIZ_VALID("VHN_Justiz_valid"),
    @XmlEnumValue("VHN_Justiz_invalid")
    VHN_JUSTIZ_INVALID("VHN_Justiz_invalid"),
    @XmlEnumValue("VHN_Justiz_indeterminate")
    VHN_JUSTIZ_INDETERMINATE("VHN_Justiz_indeterminate"),
    @XmlEnumValue("VHN_demail_valid")
    VHN_DEMAIL_VALID("VHN_demail_valid"),
    @XmlEnumValue("VHN_demail_invalid")
    VHN_DEMAIL_INVALID("VHN_demail_invalid"),
    @XmlEnumValue("VHN_demail_indeterminate")
    VHN_DEMAIL_INDETERMINATE("VHN_demail_indeterminate");
    private final String value;

    ProofOfOriginCodeList(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact token, e.g. "VHN_beA_valid"; the constant name "VHN_BE_A_VALID" or any
     * other casing throws IllegalArgumentException.
     */
    public static ProofOfOriginCodeList fromValue(String v) {
        for (ProofOfOriginCodeList c : ProofOfOriginCodeList.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
