/* Stand-in for the maker's ASN.1 library (not available): a byte range (offset and length). */
package de.dalrefen.ci;

public class Range {

	private int off;
	private int len;

	public Range(int off, int len) {
		this.off = off;
		this.len = len;
	}

	public int getOff() {
		return off;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	@Override
	public String toString() {
		return "[" + off + "," + len + "]";
	}
}
