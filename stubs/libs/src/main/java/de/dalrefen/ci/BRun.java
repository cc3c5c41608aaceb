/* Stand-in for the maker's ASN.1 library (not available): a parse cursor over bytes in memory. */
package de.dalrefen.ci;

/**
 * A run over the bytes of a {@link BSource}.
 */
public class BRun extends Run {

	protected BRun(byte[] data) {
		super(data);
	}

	public static BRun create(BSource source) {
		return new BRun(source.getBytes());
	}
}
