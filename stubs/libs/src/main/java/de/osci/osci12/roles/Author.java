/* Stand-in for the OSCI 1.2 library (not available): an author of content (other author or signer of a content signature). */
package de.osci.osci12.roles;

import java.security.cert.X509Certificate;

public class Author extends Role {

	public Author(X509Certificate cipherCertificate, X509Certificate signatureCertificate) {
		super(cipherCertificate, signatureCertificate);
	}
}
