/*
 * Certificate entry for an x509 document that can carry its own verification time, which also
 * serves as its validation time.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIValidationTimeProvider;

import java.util.Date;

public class X509CertEntry extends VIICertEntry implements VIIValidationTimeProvider {

    private static final String VERIFICATION_TIME = "verificationTime";

    public X509CertEntry(VIIEntry parent, Description certificateType, FlatCertificate cert) {
        super(parent, certificateType, cert);
    }

    /**
     * A value stored under the key wins; without one, the inherited verification time is returned.
     * The cast relies on setVerificationTime being the writer of this key.
     */
    public Date getVerificationTime() {
        if (get(VERIFICATION_TIME) != null) {
            return (Date) get(VERIFICATION_TIME);
        }
        return super.getVerificationTime();
    }

    public void setVerificationTime(Date verificationTime) {
        put(VERIFICATION_TIME, verificationTime);
    }

    @Override
    public Date getValidationTime() {
        // we treat the verification time as validation time
        return getVerificationTime();
    }

}
