/* Stand-in for the maker's ASN.1 library (not available): an X.509 certificate seen as a JCA X509Certificate. */
package de.dalrefen.ci.asn1.x509;

/**
 * A JCA X509Certificate for a {@link Certificate} (see {@link JCertificate}).
 */
public class JX509Certificate extends JCertificate {

	private static final long serialVersionUID = 1L;

	public JX509Certificate(Certificate certificate) {
		super(certificate);
	}
}
