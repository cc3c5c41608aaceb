/* Stand-in for the maker's PDF toolbox (not available): the signer's certificate and the check of its ESS signing-certificate attribute. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public class SignerCertificate {
	protected byte[] value;
	protected Boolean essCertIDValid;

	/**
	 * DER encoding.
	 */
	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	/**
	 * Whether the ESS signing-certificate(-v2) attribute matches this certificate; null when the
	 * attribute is missing.
	 */
	public Boolean isESSCertIDValid() {
		return essCertIDValid;
	}

	public void setESSCertIDValid(Boolean value) {
		this.essCertIDValid = value;
	}
}
