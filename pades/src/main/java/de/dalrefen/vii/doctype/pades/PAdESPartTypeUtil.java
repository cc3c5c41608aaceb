/*
 * Converts the toolbox PAdES part type either into a localizable description or into the profile's
 * part enum.
 */
package de.dalrefen.vii.doctype.pades;

import bos.vr.profile.v1_3.pades.PAdESPartEnum;

import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

public class PAdESPartTypeUtil {

	/**
	 * The level must not be null, because name() is called on it. For example, BASIC gives key
	 * "de.dalrefen.vii.doctype.pades.pades_level.BASIC".
	 */
	public static Description createPartTypeDescription(PAdESPartType level) {
		final String valueKey = "de.dalrefen.vii.doctype.pades.pades_level." + level.name();
		return new LocalizableDescription("de.dalrefen.vii.doctype.pades.pades_level", valueKey,
				"de.dalrefen.vii.doctype.pades.pades_messages");
	}

	/**
	 * Null maps to NON_PADES, and BASIC, ENHANCED and DOCUMENT_TIMESTAMP map to parts 2, 3 and 4.
	 * Any other constant throws IllegalArgumentException.
	 */
	public static PAdESPartEnum createPAdESPartEnum(PAdESPartType level) {
		if (level == null) {
			return PAdESPartEnum.NON_PADES;
		}
		switch (level) {
			case NON_PADES :
				return PAdESPartEnum.NON_PADES;
			case BASIC :
				return PAdESPartEnum.PART_2;
			case ENHANCED :
				return PAdESPartEnum.PART_3;
			case DOCUMENT_TIMESTAMP :
				return PAdESPartEnum.PART_4;
			default:
				throw new IllegalArgumentException("No " + PAdESPartEnum.class.getName() + " for " + level);
		}
	}

}
