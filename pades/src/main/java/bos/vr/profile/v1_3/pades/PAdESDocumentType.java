package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PAdESDocumentType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * <simpleType name="PAdESDocumentType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:documenttype:document"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:documenttype:revision"/>
 *   </restriction>
 * </simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PAdESDocumentType")
@XmlEnum
public enum PAdESDocumentType {

	/**
	 * The XML text is the full URN, not the constant name. Both JAXB and fromValue match it
	 * exactly.
	 */
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:documenttype:document")
	DOCUMENT("urn:bos:vr:profile:v1.3:pades:documenttype:document"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:documenttype:revision")
	REVISION("urn:bos:vr:profile:v1.3:pades:documenttype:revision");
	private final String value;

	PAdESDocumentType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The match is exact and case-sensitive. An unknown string throws IllegalArgumentException
	 * carrying that string, and null throws the same way because equals(null) is false.
	 */
	public static PAdESDocumentType fromValue(String v) {
		for (PAdESDocumentType c : PAdESDocumentType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
