/*
 * Maps the two purpose URNs of the schema to enum constants and back. JAXB reads the XmlEnumValue
 * strings, while value and fromValue convert by hand using the same URN kept in the field.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * What an algorithm was used for: signing content or signing a certificate.
 */
@XmlType(name = "PurposeType")
@XmlEnum
public enum PurposeType {

	@XmlEnumValue("urn:bos:vr:profile:v1.3:core:purpose:contentsignature")
	CONTENTSIGNATURE("urn:bos:vr:profile:v1.3:core:purpose:contentsignature"),
	@XmlEnumValue("urn:bos:vr:profile:v1.3:core:purpose:certificatesignature")
	CERTIFICATESIGNATURE("urn:bos:vr:profile:v1.3:core:purpose:certificatesignature");
	private final String value;

	PurposeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive, so an unknown URN, a null or a padded one ends in the
	 * IllegalArgumentException below.
	 */
	public static PurposeType fromValue(String v) {
		for (PurposeType c : PurposeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
