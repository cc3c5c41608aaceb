package de.dalrefen.vii.validate.en319102;

/**
 * Validation parameters for X.509-based validations according to EN 319102
 * validation processes.
 */
public class X509ValidationParameters {

	/**
	 * Holds no state; pastCertificateValidation only requires that an instance is present.
	 */
	public X509ValidationParameters() {
	}

}
