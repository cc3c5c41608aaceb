/* Stand-in for the maker's ASN.1 library (not available): an indenting writer for text dumps. */
package de.dalrefen.ci.asn1;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes to another writer and indents every new line by two spaces per level. A line break in
 * written text counts as {@link #newLine()}; carriage returns are dropped.
 */
public class DumpWriter extends Writer {

	private static final String INDENT = "  ";

	private final Writer out;
	private int level;

	public DumpWriter(Writer out) {
		super(out);
		this.out = out;
	}

	public void indent() {
		level++;
	}

	/**
	 * Never goes below level 0.
	 */
	public void outdent() {
		if (level > 0) {
			level--;
		}
	}

	public void newLine() throws IOException {
		out.write('\n');
		for (int i = 0; i < level; i++) {
			out.write(INDENT);
		}
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		int start = off;
		int end = off + len;
		for (int i = off; i < end; i++) {
			char c = cbuf[i];
			if (c == '\n' || c == '\r') {
				out.write(cbuf, start, i - start);
				if (c == '\n') {
					newLine();
				}
				start = i + 1;
			}
		}
		out.write(cbuf, start, end - start);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
