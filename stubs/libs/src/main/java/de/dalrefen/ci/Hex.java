/* Stand-in for the maker's ASN.1 library (not available): hex conversion, handed to the JDK's HexFormat. */
package de.dalrefen.ci;

import java.util.HexFormat;

public final class Hex {

	private Hex() {
	}

	/**
	 * Parses hex digits in either case. White space and the angle brackets of a PDF hex string
	 * are skipped; an odd count is completed with a trailing 0 as in PDF.
	 */
	public static byte[] parseHexString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder digits = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c) || c == '<' || c == '>') {
				continue;
			}
			digits.append(c);
		}
		if (digits.length() % 2 != 0) {
			digits.append('0');
		}
		return HexFormat.of().parseHex(digits);
	}

	/**
	 * Upper-case hex digits without separators.
	 */
	public static String toHexString(byte[] data) {
		return HexFormat.of().withUpperCase().formatHex(data);
	}
}
