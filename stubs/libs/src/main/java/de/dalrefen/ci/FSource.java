/* Stand-in for the maker's ASN.1 library (not available): a source backed by a file. */
package de.dalrefen.ci;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * A source that reads a file each time it is asked.
 */
public class FSource implements Source {

	public final File file;

	public FSource(File file) {
		this.file = file;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public byte[] getBytes() throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	@Override
	public String toString() {
		return "FSource[" + file + "]";
	}
}
