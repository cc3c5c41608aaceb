/* Stand-in for the maker's ASN.1 library (not available): an output stream that only counts. */
package de.dalrefen.ci;

import java.io.OutputStream;

/**
 * Discards everything written and counts the bytes.
 */
public class LengthOutputStream extends OutputStream {

	private long length;

	@Override
	public void write(int b) {
		length++;
	}

	@Override
	public void write(byte[] b, int off, int len) {
		length += len;
	}

	public long getLength() {
		return length;
	}
}
