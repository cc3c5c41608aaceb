/*
 * Bundles the parameter and constraint objects that the validation blocks read. The fields are
 * final and have getters only, so a context keeps the same references once it is built.
 * validationContextInitialization builds one with null chain and signature constraints.
 * pastCertificateValidation reads the certificate meta-data to build chains, and
 * pastSignatureValidation reads the cryptographic constraints.
 */
package de.dalrefen.vii.validate.en319102;

/**
 * Context for the validation defined by the TS 19 102-1.
 */
public class ValidationContext {

	private final X509ValidationParameters x509ValidationParameters;
	private final CertificateMetaData certificateMetaData;
	/**
	 * May be null, as validationContextInitialization passes null here and for
	 * signatureConstraints.
	 */
	private final ChainConstraints chainConstraints;
	private final CryptographicConstraints cryptographicConstraints;
	private final SignatureConstraints signatureConstraints;

	/**
	 * @param x509ValidationParameters
	 * @param certificateMetaData
	 * @param chainConstraints
	 * @param cryptographicConstraints
	 * @param signatureConstraints
	 */
	public ValidationContext(X509ValidationParameters x509ValidationParameters,
			CertificateMetaData certificateMetaData,
			ChainConstraints chainConstraints,
			CryptographicConstraints cryptographicConstraints,
			SignatureConstraints signatureConstraints) {
		// The constructor does not check for null; pastCertificateValidation and
		// pastSignatureValidation reject a null x509ValidationParameters themselves.
		this.x509ValidationParameters = x509ValidationParameters;
		this.certificateMetaData = certificateMetaData;
		this.chainConstraints = chainConstraints;
		this.cryptographicConstraints = cryptographicConstraints;
		this.signatureConstraints = signatureConstraints;
	}

	public X509ValidationParameters getX509ValidationParameters() {
		return x509ValidationParameters;
	}

	public CertificateMetaData getCertificateMetaData() {
		return certificateMetaData;
	}

	public ChainConstraints getChainConstraints() {
		return chainConstraints;
	}

	public CryptographicConstraints getCryptographicConstraints() {
		return cryptographicConstraints;
	}

	public SignatureConstraints getSignatureConstraints() {
		return signatureConstraints;
	}
}
