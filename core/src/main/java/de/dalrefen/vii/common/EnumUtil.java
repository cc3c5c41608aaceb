/*
 * Finds an enum constant by exact name and returns null instead of throwing when none matches.
 */
package de.dalrefen.vii.common;

public class EnumUtil {
	public static <T extends Enum<T>> T failsafeValueOf(final Class<T> enumClass, final String name) {
		final T[] constants;
		constants = enumClass.getEnumConstants();
		// getEnumConstants returns null for a non-enum class.
		if (constants != null) {
			for (final T constant : constants) {
				if (constant.name().equals(name)) {
					return constant;
				}
			}
		}
		return null;
	}
}
