/* Stand-in for the OSCI 1.2 library (not available): a party of a message with its cipher and signature certificate. */
package de.osci.osci12.roles;

import java.security.cert.X509Certificate;

public abstract class Role {

	private final X509Certificate cipherCertificate;
	private final X509Certificate signatureCertificate;

	protected Role(X509Certificate cipherCertificate, X509Certificate signatureCertificate) {
		this.cipherCertificate = cipherCertificate;
		this.signatureCertificate = signatureCertificate;
	}

	/**
	 * @throws OSCIRoleException if the message holds no cipher certificate for this role
	 */
	public X509Certificate getCipherCertificate() throws OSCIRoleException {
		if (cipherCertificate == null) {
			throw new OSCIRoleException("No cipher certificate for " + getClass().getSimpleName());
		}
		return cipherCertificate;
	}

	/**
	 * @throws OSCIRoleException if the message holds no signature certificate for this role
	 */
	public X509Certificate getSignatureCertificate() throws OSCIRoleException {
		if (signatureCertificate == null) {
			throw new OSCIRoleException("No signature certificate for " + getClass().getSimpleName());
		}
		return signatureCertificate;
	}
}
