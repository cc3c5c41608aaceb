/* Stand-in for the maker's commons Base64 codec (not available): hands on to java.util.Base64. */
package de.dalrefen.commons.base64;

public final class Base64 {

	private Base64() {
	}

	/**
	 * @return the Base64 text of the data in one line
	 */
	public static String toBase64String(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Line breaks and other characters outside the Base64 alphabet are skipped.
	 */
	public static byte[] toBinary(String base64) {
		return java.util.Base64.getMimeDecoder().decode(base64);
	}
}
