/*
 * Assesses the digest, signature and padding algorithms of a hashable entry and writes the results
 * back onto it. Each check asks ParameterizedAlgorithmFactory for the algorithm that fits the
 * entry. It wraps that algorithm in a Policy that queries the algorithm catalog and stores the
 * catalog responses for the appliance and verification usages. Validity signals are stored only
 * when the entry's quality level passes the threshold, and they use the dates that the subclass
 * supplies through the two abstract hooks.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.ci.QLevel;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.doctype.VIIHashableEntry;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAlgorithmChecker<E extends VIIHashableEntry> 
    implements AlgorithmChecker<E> {

  protected static final Log LOG =
      LogFactory.getLog(AbstractAlgorithmChecker.class);

  /**
   * Default quality threshold. It is compared with an entry's quality by enum ordinal, so it
   * depends on the declaration order of QLevel.
   */
  public final static QLevel MINIMUM_ALGORITHM_VALIDATION_LEVEL =
      QLevel.QCPPLUS_DE;

  /**
   * Threshold used instead of the default when the entry's country equals
   * REQUIRED_ALGORITHM_VALIDATION_LOCALE_EIDAS.
   */
  public final static QLevel MINIMUM_ALGORITHM_VALIDATION_LEVEL_EIDAS =
      QLevel.QCPPLUS;

  public final static String REQUIRED_ALGORITHM_VALIDATION_LOCALE_EIDAS = "DE";

  /**
   * Date at which the algorithm was applied, checked against the appliance expiration. A null
   * return makes the Policy yield ALGOyellow.
   */
  protected abstract Date getApplianceDate(E entry);
  /**
   * Date checked against the verification expiration. A null return likewise yields ALGOyellow.
   */
  protected abstract Date getVerificationDate(E entry);

  @Override
  public void checkDigestAlgorithm(E entry) {
    ParameterizedAlgorithmFactory factory = ParameterizedAlgorithmFactory
        .newInstance(entry);
    ParameterizedAlgorithm parameterizedAlgorithm = factory.getDigest();
    Policy policy = new Policy(parameterizedAlgorithm);

    // Expiration responses are stored even when no digest algorithm was found, because a Policy
    // built from null returns null for both.
    entry.setValidToForHashAlgAtSigningTime(
        policy.getApplianceExpirationDate());
    entry.setValidToForHashAlgAtVerifyTime(
        policy.getVerificationExpirationDate());

    // Without enough quality the validity fields keep whatever values they had, and only the
    // expiration responses above are set.
    if (hasMinimumQualityToApplyAlgoCheckResults(entry)) {
      entry.setValidityForHashAlgAtSigningTime(policy
          .getApplianceValidityAt(getApplianceDate(entry)));
      entry.setValidityForHashAlgAtVerifyTime(policy
          .getVerificationValidityAt(getVerificationDate(entry)));
    }

    // The display name needs a non-null algorithm object; otherwise the name field is left
    // untouched.
    if (parameterizedAlgorithm != null) {
      entry.setHashAlgName(parameterizedAlgorithm.getDisplayName());
    }
  }

  /**
   * Picks the threshold by country, then compares ordinals, so an entry exactly at the threshold
   * passes.
   */
  private boolean hasMinimumQualityToApplyAlgoCheckResults(VIIHashableEntry entry) {
    if (REQUIRED_ALGORITHM_VALIDATION_LOCALE_EIDAS.equals(entry.getCountry())) {
      return entry.getQuality().ordinal()
          >= MINIMUM_ALGORITHM_VALIDATION_LEVEL_EIDAS.ordinal();
    }

    return entry.getQuality().ordinal()
        >= MINIMUM_ALGORITHM_VALIDATION_LEVEL.ordinal();
  }

  @Override
  public void checkCipherAlgorithm(E entry) {
    ParameterizedAlgorithmFactory factory = ParameterizedAlgorithmFactory
        .newInstance(entry);
    ParameterizedAlgorithm parameterizedAlgorithm = factory.getSignature();
    Policy policy = new Policy(parameterizedAlgorithm);

    entry.setValidToForSignatureAlgAtSigningTime(
        policy.getApplianceExpirationDate());
    entry.setValidToForSignatureAlgAtVerifyTime(
        policy.getVerificationExpirationDate());

    if (hasMinimumQualityToApplyAlgoCheckResults(entry)) {
      entry.setValidityForSignatureAlgAtSigningTime(policy
          .getApplianceValidityAt(getApplianceDate(entry)));
      entry.setValidityForSignatureAlgAtVerifyTime(policy
          .getVerificationValidityAt(getVerificationDate(entry)));
    }

    if (parameterizedAlgorithm != null) {
      entry.setSignatureAlgName(parameterizedAlgorithm.getDisplayName());
      // The base name is null when the resolved algorithm is not a SignatureAlgorithm.
      entry.setSigBaseAlgName(parameterizedAlgorithm.getSignatureBaseName());
      entry.setSignatureAlgDisplayName(parameterizedAlgorithm.getExtendedDisplayName());
    }
  }

  @Override
  public void checkPaddingAlgorithm(E entry) {
    ParameterizedAlgorithmFactory factory = ParameterizedAlgorithmFactory.newInstance(entry);
    ParameterizedAlgorithm parameterizedAlgorithm = factory.getPadding();
    // Unlike the digest and signature checks, a missing padding algorithm leaves every padding
    // field untouched, including the expiration responses.
    if (parameterizedAlgorithm != null) {
      Policy policy = new Policy(parameterizedAlgorithm);

      entry.setValidToForPaddingAlgAtSigningTime(policy.getApplianceExpirationDate());
      entry.setValidToForPaddingAlgAtVerifyTime(policy.getVerificationExpirationDate());

      if (hasMinimumQualityToApplyAlgoCheckResults(entry)) {
        entry.setValidityForPaddingAlgAtSigningTime(policy
            .getApplianceValidityAt(getApplianceDate(entry)));
        entry.setValidityForPaddingAlgAtVerifyTime(policy
            .getVerificationValidityAt(getVerificationDate(entry)));
      }

      entry.setPaddingAlgName(parameterizedAlgorithm.getDisplayName());
    }
  }

}
