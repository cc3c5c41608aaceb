/*
 * Checks a certificate entry's algorithms and then repeats each check on its issuer, recursing up
 * the chain until an entry has no issuer. The appliance date is the certificate's generation time,
 * or null without a certificate, which makes the Policy report ALGOyellow. The verification date
 * comes from the entry.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.doctype.VIICertEntry;

import java.util.Date;

public class VIICertEntryAlgorithmChecker 
  extends AbstractAlgorithmChecker<VIICertEntry> {

  @Override
  public void checkCipherAlgorithm(VIICertEntry entry) {
    // The entry itself is checked before its issuer, so results are written from the leaf towards
    // the root.
    super.checkCipherAlgorithm(entry);
    VIICertEntry issuer = entry.getIssuer();
    if (issuer != null) {
      checkCipherAlgorithm(issuer);
    }
  }

  @Override
  public void checkDigestAlgorithm(VIICertEntry entry) {
    super.checkDigestAlgorithm(entry);
    VIICertEntry issuer = entry.getIssuer();
    if (issuer != null) {
      checkDigestAlgorithm(issuer);
    }
  }

  @Override
  public void checkPaddingAlgorithm(VIICertEntry entry) {
    super.checkPaddingAlgorithm(entry);
    VIICertEntry issuer = entry.getIssuer();
    if (issuer != null) {
      checkPaddingAlgorithm(issuer);
    }
  }

  @Override
  protected Date getApplianceDate(VIICertEntry entry) {
    FlatCertificate certificate = entry.getCertificate();
    if (certificate == null) {
      return null;
    }
    return certificate.getGenerationTime();
  }
  
  @Override
  protected Date getVerificationDate(VIICertEntry entry) {
    return entry.getVerificationTime();
  }

}
