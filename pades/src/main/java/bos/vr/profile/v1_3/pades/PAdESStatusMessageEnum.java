/*
 * Maps the four PAdES status-reason URNs of the schema's PAdESStatusMessageEnum simple type to
 * Java constants so JAXB can bind them in both directions. Each constant keeps its URN in value,
 * @XmlEnumValue gives JAXB the same string for reading and writing XML, and fromValue turns a URN
 * string back into a constant.
 */
package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PAdESStatusMessageEnum.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * <simpleType name="PAdESStatusMessageEnum">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:statusreason:revision:outermostrevisionunsigned"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:statusreason:signature:unparsable"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:statusreason:signature:notstandardcompliant"/>
 *     <enumeration value="urn:bos:vr:profile:v1.3:pades:statusreason:signature:notwholerevisionsigned"/>
 *   </restriction>
 * </simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PAdESStatusMessageEnum")
@XmlEnum
public enum PAdESStatusMessageEnum {

	/**
	 * The URN appears twice per constant, in the annotation and in the constructor argument, and
	 * both must change together or value() and the XML form will differ.
	 */
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:statusreason:revision:outermostrevisionunsigned")
	REVISION_OUTERMOSTREVISIONUNSIGNED("urn:bos:vr:profile:v1.3:pades:statusreason:revision:outermostrevisionunsigned"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:statusreason:signature:unparsable")
	SIGNATURE_UNPARSABLE("urn:bos:vr:profile:v1.3:pades:statusreason:signature:unparsable"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:statusreason:signature:notstandardcompliant")
	SIGNATURE_NOTSTANDARDCOMPLIANT("urn:bos:vr:profile:v1.3:pades:statusreason:signature:notstandardcompliant"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:pades:statusreason:signature:notwholerevisionsigned")
	SIGNATURE_NOTWHOLEREVISIONSIGNED("urn:bos:vr:profile:v1.3:pades:statusreason:signature:notwholerevisionsigned");
	/**
	 * Holds the exact URN, so value() returns the same text that is written to XML.
	 */
	private final String value;

	PAdESStatusMessageEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear search over the four constants using a case-sensitive equals; a string with no exact
	 * match, null included, ends in IllegalArgumentException carrying the input.
	 */
	public static PAdESStatusMessageEnum fromValue(String v) {
		for (PAdESStatusMessageEnum c : PAdESStatusMessageEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
