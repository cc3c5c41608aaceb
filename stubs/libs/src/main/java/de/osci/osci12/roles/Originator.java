/* Stand-in for the OSCI 1.2 library (not available): the originator of a message. */
package de.osci.osci12.roles;

import java.security.cert.X509Certificate;

public class Originator extends Author {

	public Originator(X509Certificate cipherCertificate, X509Certificate signatureCertificate) {
		super(cipherCertificate, signatureCertificate);
	}
}
