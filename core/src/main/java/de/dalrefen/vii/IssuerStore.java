package de.dalrefen.vii;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

/**
 * Issuer store to find issuers for certificates
 * 
 * 
 */
public interface IssuerStore {

	/**
	 * Finds the issuer certificate for the given certificate
	 * 
	 * @param flatCert
	 *            the certificate to find the issuer for
	 * @return the issuer certificate or {@code null} if no issuer could be
	 *         found
	 */
	Certificate getIssuer(FlatCertificate flatCert);

}
