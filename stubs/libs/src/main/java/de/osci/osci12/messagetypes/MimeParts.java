/* Stand-in for the OSCI 1.2 library (not available): splits a stored message in a MIME multipart package into envelope and attachments. */
package de.osci.osci12.messagetypes;

import de.osci.osci12.OSCIException;
import de.osci.osci12.messageparts.Attachment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message is either the XML envelope itself or a multipart package: MIME headers with a multipart Content-Type
 * (or no headers, starting with the first delimiter line). The root part is the one named by the start parameter,
 * otherwise the first; every other part with a Content-ID becomes an attachment. Transfer encodings 7bit, 8bit,
 * binary and base64 are read.
 */
final class MimeParts {

	private MimeParts() {
	}

	/**
	 * @param attachments receives the attachments by Content-ID
	 * @return the bytes of the SOAP envelope
	 */
	static byte[] split(byte[] data, Map<String, Attachment> attachments) throws OSCIException {
		int start = 0;
		if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
			start = 3;
		}
		while (start < data.length && Character.isWhitespace(data[start])) {
			start++;
		}
		if (start < data.length && data[start] == '<') {
			return data;
		}
		String boundary;
		String root = null;
		int pos;
		if (startsWith(data, start, "--")) {
			int end = lineEnd(data, start);
			boundary = new String(data, start + 2, end - start - 2, StandardCharsets.ISO_8859_1).trim();
			pos = start;
		} else {
			Map<String, String> headers = new HashMap<>();
			pos = readHeaders(data, start, headers);
			String contentType = headers.get("content-type");
			if (contentType == null || !contentType.trim().toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				throw unreadable("Neither an XML envelope nor a MIME multipart package");
			}
			boundary = parameter(contentType, "boundary");
			root = stripBrackets(parameter(contentType, "start"));
		}
		if (boundary == null || boundary.isEmpty()) {
			throw unreadable("MIME package without boundary");
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int d = findDelimiter(data, pos, delimiter);
		if (d < 0) {
			throw unreadable("MIME package without parts");
		}
		byte[] envelope = null;
		boolean first = true;
		while (!startsWith(data, d + delimiter.length, "--")) {
			int partStart = lineEnd(data, d + delimiter.length);
			partStart = partStart < data.length && data[partStart] == '\r' ? partStart + 1 : partStart;
			partStart = partStart < data.length && data[partStart] == '\n' ? partStart + 1 : partStart;
			int next = findDelimiter(data, partStart, delimiter);
			if (next < 0) {
				throw unreadable("MIME package without closing delimiter");
			}
			int partEnd = next;
			if (partEnd > partStart && data[partEnd - 1] == '\n') {
				partEnd--;
			}
			if (partEnd > partStart && data[partEnd - 1] == '\r') {
				partEnd--;
			}
			Map<String, String> headers = new HashMap<>();
			int bodyStart = readHeaders(data, partStart, headers);
			byte[] body = decode(Arrays.copyOfRange(data, Math.min(bodyStart, partEnd), partEnd),
					headers.get("content-transfer-encoding"));
			String id = stripBrackets(headers.get("content-id"));
			if (envelope == null && (root == null ? first : root.equals(id))) {
				envelope = body;
			} else if (id != null) {
				String type = headers.get("content-type");
				type = type == null ? null : type.split(";", 2)[0].trim();
				attachments.put(id, new Attachment(id, type, body));
			}
			first = false;
			d = next;
		}
		if (envelope == null) {
			throw unreadable("MIME package without root part " + root);
		}
		return envelope;
	}

	private static byte[] decode(byte[] body, String encoding) throws OSCIException {
		String e = encoding == null ? "binary" : encoding.trim().toLowerCase(Locale.ROOT);
		switch (e) {
			case "7bit":
			case "8bit":
			case "binary":
				return body;
			case "base64":
				try {
					return Base64.getMimeDecoder().decode(body);
				} catch (IllegalArgumentException ex) {
					throw new OSCIException(OSCIException.MALFORMED_PART, "Malformed Base64 MIME part", ex);
				}
			default:
				throw unreadable("Unsupported Content-Transfer-Encoding " + encoding);
		}
	}

	/**
	 * Reads header lines (unfolding continuation lines) up to the empty line.
	 *
	 * @return the index after the empty line
	 */
	private static int readHeaders(byte[] data, int pos, Map<String, String> headers) throws OSCIException {
		String name = null;
		while (pos < data.length) {
			int end = lineEnd(data, pos);
			String line = new String(data, pos, end - pos, StandardCharsets.ISO_8859_1);
			pos = end < data.length && data[end] == '\r' ? end + 1 : end;
			pos = pos < data.length && data[pos] == '\n' ? pos + 1 : pos;
			if (line.isEmpty()) {
				return pos;
			}
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
				headers.put(name, headers.get(name) + " " + line.trim());
				continue;
			}
			int colon = line.indexOf(':');
			if (colon <= 0) {
				throw unreadable("Malformed MIME header line: " + line);
			}
			name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			headers.put(name, line.substring(colon + 1).trim());
		}
		throw unreadable("MIME headers without end");
	}

	private static String parameter(String header, String name) {
		Matcher m = Pattern.compile("(?i);\\s*" + name + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	private static String stripBrackets(String value) {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		return v.startsWith("<") && v.endsWith(">") ? v.substring(1, v.length() - 1) : v;
	}

	/**
	 * @return the index of the first delimiter at the start of a line from pos on, or -1
	 */
	private static int findDelimiter(byte[] data, int pos, byte[] delimiter) {
		for (int i = pos; i + delimiter.length <= data.length; i++) {
			if ((i == pos || data[i - 1] == '\n') && regionMatches(data, i, delimiter)) {
				int after = i + delimiter.length;
				if (after == data.length || data[after] == '\r' || data[after] == '\n' || data[after] == '-' || data[after] == ' '
						|| data[after] == '\t') {
					return i;
				}
			}
		}
		return -1;
	}

	private static int lineEnd(byte[] data, int pos) {
		int i = pos;
		while (i < data.length && data[i] != '\r' && data[i] != '\n') {
			i++;
		}
		return i;
	}

	private static boolean startsWith(byte[] data, int pos, String prefix) {
		return regionMatches(data, pos, prefix.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static boolean regionMatches(byte[] data, int pos, byte[] part) {
		if (pos < 0 || pos + part.length > data.length) {
			return false;
		}
		for (int i = 0; i < part.length; i++) {
			if (data[pos + i] != part[i]) {
				return false;
			}
		}
		return true;
	}

	private static OSCIException unreadable(String message) {
		return new OSCIException(OSCIException.UNREADABLE_MESSAGE, message);
	}
}
