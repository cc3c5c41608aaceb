/* Stand-in for the maker's PDF toolbox (not available): finds the revisions of a PDF file by its %%EOF markers. */
package de.dalrefen.pdftoolbox.verify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class RevisionScanner {
	private static final byte[] EOF = "%%EOF".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] STARTXREF = "startxref".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] XREF = "xref".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] OBJ = "obj".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] LINEARIZED = "/Linearized".getBytes(StandardCharsets.US_ASCII);

	private RevisionScanner() {
	}

	/**
	 * End offsets of the revisions, oldest first, never empty. A revision ends after a %%EOF and
	 * its end-of-line; the marker counts only when "startxref N" stands before it and N points to a
	 * cross-reference section or stream. The first marker of a linearised file (the first-page
	 * trailer) and a "startxref 0" are skipped. The last revision takes the rest of the file.
	 */
	static List<Integer> findRevisionEnds(byte[] data) {
		List<Integer> ends = new ArrayList<>();
		boolean skipFirst = indexOf(data, LINEARIZED, 0, Math.min(data.length, 1024)) >= 0;
		for (int i = indexOf(data, EOF, 0, data.length); i >= 0; i = indexOf(data, EOF, i + EOF.length, data.length)) {
			int end = i + EOF.length;
			if (end < data.length && data[end] == '\r') {
				end++;
			}
			if (end < data.length && data[end] == '\n') {
				end++;
			}
			long xref = startxrefBefore(data, i);
			if (xref < 0) {
				continue;
			}
			if (skipFirst) {
				skipFirst = false;
				continue;
			}
			if (xref == 0 || xref >= i || !pointsToXref(data, (int) xref)) {
				continue;
			}
			ends.add(end);
		}
		if (ends.isEmpty()) {
			ends.add(data.length);
		} else {
			ends.set(ends.size() - 1, data.length);
		}
		return ends;
	}

	/**
	 * The number of "startxref N" directly (only white space between) before pos, or -1.
	 */
	private static long startxrefBefore(byte[] data, int pos) {
		int p = skipWhiteBackwards(data, pos - 1);
		int digitsEnd = p + 1;
		while (p >= 0 && data[p] >= '0' && data[p] <= '9') {
			p--;
		}
		int digitsStart = p + 1;
		if (digitsStart == digitsEnd || digitsEnd - digitsStart > 18) {
			return -1;
		}
		p = skipWhiteBackwards(data, p);
		int keyStart = p + 1 - STARTXREF.length;
		if (keyStart < 0 || !startsWith(data, keyStart, STARTXREF)) {
			return -1;
		}
		return Long.parseLong(new String(data, digitsStart, digitsEnd - digitsStart, StandardCharsets.US_ASCII));
	}

	/**
	 * True when "xref" or "n g obj" starts at pos (after white space).
	 */
	private static boolean pointsToXref(byte[] data, int pos) {
		int p = skipWhite(data, pos);
		if (startsWith(data, p, XREF)) {
			return true;
		}
		for (int part = 0; part < 2; part++) {
			int start = p;
			while (p < data.length && data[p] >= '0' && data[p] <= '9') {
				p++;
			}
			if (p == start) {
				return false;
			}
			p = skipWhite(data, p);
		}
		return startsWith(data, p, OBJ);
	}

	static boolean isWhite(byte b) {
		return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == '\f' || b == 0;
	}

	private static int skipWhite(byte[] data, int p) {
		while (p < data.length && isWhite(data[p])) {
			p++;
		}
		return p;
	}

	private static int skipWhiteBackwards(byte[] data, int p) {
		while (p >= 0 && isWhite(data[p])) {
			p--;
		}
		return p;
	}

	static boolean startsWith(byte[] data, int pos, byte[] pattern) {
		if (pos < 0 || pos + pattern.length > data.length) {
			return false;
		}
		for (int i = 0; i < pattern.length; i++) {
			if (data[pos + i] != pattern[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * First index of pattern in data[from, to), or -1.
	 */
	static int indexOf(byte[] data, byte[] pattern, int from, int to) {
		for (int i = from; i + pattern.length <= to; i++) {
			if (startsWith(data, i, pattern)) {
				return i;
			}
		}
		return -1;
	}
}
