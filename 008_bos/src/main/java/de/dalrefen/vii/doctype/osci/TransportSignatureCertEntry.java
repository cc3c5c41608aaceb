package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIValidationTimeProvider;

import java.util.Date;

/**
 * The certificate of the originator's transport signature, inspected at the time of its
 * inspection on the OSCI manager.
 */
public class TransportSignatureCertEntry extends VIICertEntry implements VIIValidationTimeProvider {

  private static final String VERIFICATION_TIME = "verificationTime";

  public TransportSignatureCertEntry(VIIEntry parent, Description certificateType, FlatCertificate cert) {
    super(parent, certificateType, cert);
  }

  /**
   * The time of the inspection if one was set, else the inherited verification time.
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
    return getVerificationTime();
  }
}
