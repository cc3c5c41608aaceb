package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PAdESPartEnum.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * <simpleType name="PAdESPartEnum">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:padesparttype:non_pades"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:padesparttype:part_2"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:padesparttype:part_3"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:padesparttype:part_4"/>
 *   </restriction>
 * </simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PAdESPartEnum")
@XmlEnum
public enum PAdESPartEnum {

	/**
	 * The XML form is the URN; NON_PADES is a listed value like the PART_n constants, not an
	 * absence of value.
	 */
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:padesparttype:non_pades")
	NON_PADES("urn:bos:vr:profile:v1.3:pades:padesparttype:non_pades"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:padesparttype:part_2")
	PART_2("urn:bos:vr:profile:v1.3:pades:padesparttype:part_2"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:padesparttype:part_3")
	PART_3("urn:bos:vr:profile:v1.3:pades:padesparttype:part_3"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:padesparttype:part_4")
	PART_4("urn:bos:vr:profile:v1.3:pades:padesparttype:part_4");
	private final String value;

	PAdESPartEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * This is a linear exact match over the four values. Unknown or null input throws
	 * IllegalArgumentException with the input as its message.
	 */
	public static PAdESPartEnum fromValue(String v) {
		for (PAdESPartEnum c : PAdESPartEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
