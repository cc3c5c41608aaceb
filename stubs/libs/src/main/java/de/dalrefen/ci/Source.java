/* Stand-in for the maker's ASN.1 library (not available): a source of bytes to be parsed. */
package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something that can be read as a stream of bytes.
 */
public interface Source {

	InputStream getInputStream() throws IOException;

	/**
	 * All bytes of the source.
	 */
	byte[] getBytes() throws IOException;
}
