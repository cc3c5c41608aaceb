/* Stand-in for the maker's PDF toolbox (not available): a time-stamp token found for a signature. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public class Timestamp {
	protected byte[] timestampToken;
	protected Boolean mathCheckValid;

	/**
	 * DER encoding of the token's ContentInfo.
	 */
	public byte[] getTimestampToken() {
		return timestampToken;
	}

	public void setTimestampToken(byte[] value) {
		this.timestampToken = value;
	}

	/**
	 * True when the message imprint matches the time-stamped data and the token's signature, if
	 * its certificate is included, is valid.
	 */
	public Boolean isMathCheckValid() {
		return mathCheckValid;
	}

	public void setMathCheckValid(Boolean value) {
		this.mathCheckValid = value;
	}
}
