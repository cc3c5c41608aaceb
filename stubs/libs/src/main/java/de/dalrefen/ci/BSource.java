/* Stand-in for the maker's ASN.1 library (not available): a source held in memory. */
package de.dalrefen.ci;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * A source over a byte array. The file and stream constructors read everything at once; the
 * stream is not closed.
 */
public class BSource implements Source {

	private final byte[] data;

	public BSource(byte[] data) {
		if (data == null) {
			throw new IllegalArgumentException("data required");
		}
		this.data = data;
	}

	public BSource(File file) throws IOException {
		this(Files.readAllBytes(file.toPath()));
	}

	public BSource(InputStream in) throws IOException {
		this(in.readAllBytes());
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	/**
	 * The array itself, not a copy.
	 */
	@Override
	public byte[] getBytes() {
		return data;
	}

	@Override
	public String toString() {
		return "BSource[" + data.length + " bytes]";
	}
}
