/*
 * Builds an XKMSResponseSecurity by passing the certificate/date pairs and the server certificate
 * straight to its constructor.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.validate.CertificateDatePair;

import java.util.Collection;

public class XKMSResponseSecurityFactory {
    public XKMSResponseSecurity newXKMSResponseSecurity(Collection<CertificateDatePair> certs, Certificate xkmsServerCert) {
        return new XKMSResponseSecurity(certs, xkmsServerCert);
    }
}
