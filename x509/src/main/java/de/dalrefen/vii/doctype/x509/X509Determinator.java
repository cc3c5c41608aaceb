/*
 * Determines which certificate is validated at which time for x509 document entries. For each
 * other certificate it asks the configured controller for a validation time, writes a changed time
 * back into the entry, and maps a certificate/time pair to that entry. setVIIConfiguration must
 * run before determineCertificates, because the controller is set only there.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.validate.Determinator;
import de.dalrefen.vii.validate.PairsMap;

import java.util.Date;

public class X509Determinator implements Determinator<X509DocumentEntry>,
        VIIConfigurationAware {

    private X509Controller controller;

    @Override
    public boolean supports(VIIDocumentEntry viiDocumentEntry) {
        return viiDocumentEntry instanceof X509DocumentEntry;
    }

    @Override
    public PairsMap determineCertificates(X509DocumentEntry viiDocumentEntry) {
        PairsMap pairs = new PairsMap();
        for(VIICertEntry otherCert : viiDocumentEntry.getOtherCertificates()) {
            // The cast requires every other certificate to be an X509CertEntry, which is what the
            // parser creates.
            X509CertEntry certEntry = (X509CertEntry) otherCert;
            Date suggestedTime = certEntry.getVerificationTime();
            Date validationTime = controller.getValidationTimeFor(certEntry, suggestedTime);
            if(validationTime.equals(suggestedTime)) {
                // nothing was changed, so keep the previous validation time
            } else {
                // there was a validation time suggested, change the validation time in the certEntry
                certEntry.setVerificationTime(validationTime);
            }
            CertificateDatePair cdp = new CertificateDatePair(validationTime,
                certEntry.getCertificate());
            pairs.add(cdp, certEntry);
        }
        return pairs;
    }

    @Override
    public void setVIIConfiguration(VIIConfiguration viiConfig) {
        controller = viiConfig.getControllerFor(X509Controller.class);
    }
}
