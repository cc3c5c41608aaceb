/* Stand-in for the maker's PDF toolbox (not available): an attribute certificate carried in a signature. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public class AttributeCertificate {
	protected byte[] value;

	/**
	 * DER encoding.
	 */
	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}
