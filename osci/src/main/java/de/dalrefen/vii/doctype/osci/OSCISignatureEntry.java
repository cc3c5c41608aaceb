package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.doctype.VIISignatureEntry;

/**
 * Signature of a content container, with the outcome of its check and the inspection of its
 * signer's certificate from the process card bundle.
 */
public class OSCISignatureEntry extends VIISignatureEntry {

  private static final String INTEGRITY_CHECK = "de.dalrefen.vii.doctype.osci.integrityCheck";
  private static final String INSPECTION = "de.dalrefen.vii.doctype.osci.inspection";

  public SignatureChecks getIntegrityCheck() {
    return (SignatureChecks) get(INTEGRITY_CHECK);
  }

  public void setIntegrityCheck(SignatureChecks integrityCheck) {
    put(INTEGRITY_CHECK, integrityCheck);
  }

  /**
   * @return the inspection of the signer's certificate, or null if the message holds none
   */
  public InspectionExtension getInspection() {
    return (InspectionExtension) get(INSPECTION);
  }

  public void setInspection(InspectionExtension inspection) {
    put(INSPECTION, inspection);
  }
}
