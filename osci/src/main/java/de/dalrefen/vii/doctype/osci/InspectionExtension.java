package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Signal;
import de.osci.osci12.messageparts.Inspection;

import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * The inspection of one certificate in the inspection report of a process card bundle, read as
 * signals: the math result tells the integrity of the chain, the offline result the trust in the
 * issuer and the online result the revocation state.
 */
public class InspectionExtension {

  private final Inspection inspection;

  private InspectionExtension(Inspection inspection) {
    this.inspection = inspection;
  }

  private InspectionExtension() {
    this(null);
  }

  /**
   * @return the first inspection of a certificate with the subject of the given one, or null if
   *         there is none
   */
  public static InspectionExtension createForRole(X509Certificate certificate, Inspection[] inspections) {
    X500Principal subject = certificate.getSubjectX500Principal();
    for (Inspection inspection : inspections) {
      try {
        if (inspection.getX509SubjectName() != null && subject.equals(new X500Principal(inspection.getX509SubjectName()))) {
          return new InspectionExtension(inspection);
        }
      } catch (IllegalArgumentException e) {
        OSCIDocumentEntry.LOG.debug("Inspection of an unreadable subject " + inspection.getX509SubjectName(), e);
      }
    }
    return null;
  }

  /**
   * @return the time of the inspection, or null if it has none
   */
  public Date getDate() {
    return inspection.getTimestamp() == null ? null : inspection.getTimestamp().getDate();
  }

  /**
   * @return [0] revocation state, [1] issuer trust, [2] chain integrity, [3] validity interval: whether
   *         the date lies in the validity period of the certificate (YELLOW without date)
   */
  public Signal[] getIdentityReason(Certificate certificate, Date date) {
    Signal[] reasons = new Signal[4];
    reasons[0] = getOnlineSignal();
    reasons[1] = getOfflineSignal();
    reasons[2] = getMathSignal();
    reasons[3] = date == null ? Signal.YELLOW
        : Signal.forBoolean(!date.before(certificate.getNotBefore()) && !date.after(certificate.getNotAfter()));
    return reasons;
  }

  /**
   * The inspection says nothing about the quality of the certificate.
   */
  public QLevel getQuality() {
    return QLevel.UNKNOWN;
  }

  /**
   * @return the worst of the math, offline and online results
   */
  public Signal getIdentityResult() {
    return Signal.max(getMathSignal(), Signal.max(getOfflineSignal(), getOnlineSignal()));
  }

  /**
   * @return the kind of the online check (e.g. OCSP), or null
   */
  public String getValidationMethods() {
    return inspection.getOnlineCheckName();
  }

  private Signal getMathSignal() {
    return signal(inspection.getMathResult(), "ok", "corrupted");
  }

  private Signal getOfflineSignal() {
    return signal(inspection.getOfflineResult(), "valid", "invalid");
  }

  private Signal getOnlineSignal() {
    return signal(inspection.getOnlineResult(), "ok", "revoked");
  }

  /**
   * Any other text, e.g. "indeterminate", and a missing result give YELLOW.
   */
  private static Signal signal(String result, String good, String bad) {
    if (good.equals(result)) {
      return Signal.GREEN;
    }
    return bad.equals(result) ? Signal.RED : Signal.YELLOW;
  }
}
