/* Stand-in for the maker's ASN.1 library (not available): stream helpers, handed to java.io. */
package de.dalrefen.ci;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * Everything up to the end of the stream.
	 */
	public static byte[] read(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/**
	 * At most len bytes; fewer only at the end of the stream.
	 */
	public static byte[] read(InputStream in, int len) throws IOException {
		return in.readNBytes(len);
	}

	/**
	 * Copies everything up to the end of the stream.
	 */
	public static void read(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}

	/**
	 * Copies exactly len bytes; an earlier end of the stream is an EOFException.
	 */
	public static void read(InputStream in, OutputStream out, int len) throws IOException {
		byte[] buf = new byte[8192];
		int left = len;
		while (left > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, left));
			if (n < 0) {
				throw new EOFException((len - left) + " of " + len + " bytes read");
			}
			out.write(buf, 0, n);
			left -= n;
		}
	}
}
