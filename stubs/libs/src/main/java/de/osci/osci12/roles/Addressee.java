/* Stand-in for the OSCI 1.2 library (not available): the addressee of a message. */
package de.osci.osci12.roles;

import java.security.cert.X509Certificate;

public class Addressee extends Role {

	public Addressee(X509Certificate cipherCertificate, X509Certificate signatureCertificate) {
		super(cipherCertificate, signatureCertificate);
	}
}
