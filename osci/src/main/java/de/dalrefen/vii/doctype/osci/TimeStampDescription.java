package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.DateDescription;
import de.osci.osci12.messageparts.ProcessCardBundle;
import de.osci.osci12.messageparts.Timestamp;

import java.security.cert.CertificateEncodingException;
import java.util.Date;

/**
 * A time of the process card: a plain time, or the time of a cryptographic time-stamp with the
 * certificate of its provider.
 */
public class TimeStampDescription extends DateDescription {

  private static final long serialVersionUID = 1L;

  private final FlatCertificate certificate;

  private TimeStampDescription(String captionKey, Date date, FlatCertificate certificate) {
    super(captionKey, date, OSCIConstants.RESOURCE_BUNDLE_BASENAME);
    this.certificate = certificate;
  }

  private TimeStampDescription() {
    this(null, null, null);
  }

  public Date getDate() {
    return value;
  }

  public boolean hasCertificate() {
    return certificate != null;
  }

  /**
   * @return the certificate of the time-stamp provider, or null for a plain time
   */
  public FlatCertificate getCertificate() {
    return certificate;
  }

  public static class Factory {

    /**
     * @return the reception time on the OSCI manager, or null if the message was not received
     */
    public static TimeStampDescription createReceptionTimeStamp(ProcessCardBundle processCardBundle)
        throws CertificateEncodingException, ParseException {
      Timestamp reception = processCardBundle.getReception();
      if (reception == null) {
        return null;
      }
      return new TimeStampDescription(OSCIConstants.RECEPTION, reception.getDate(),
          Certificate.forX509(reception.getCertificate()));
    }
  }
}
