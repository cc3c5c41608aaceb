/*
 * Decides whether an algorithm is still acceptable at a given date by asking the algorithm catalog
 * for its expiration under the appliance usage and the verification usage. Every getter queries
 * the catalog again through AlgorithmCatalogFacade, and nothing is cached. The validity methods
 * map a missing answer to ALGOyellow, an expiration before the given date to ALGOS or ALGOV, and
 * anything else to VALID.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.util.Date;
import java.util.List;

public class Policy {

  /**
   * Epoch zero, compared with catalog expiration dates.
   */
  private final static Date DATE_ZERO = new Date(0L);

  private final Usage applianceUsage;

  private final Usage verificationUsage;

  private final Algorithm algorithm;

  private final List<Parameter> algorithmParameters;

  /**
   * @return the catalog response for the appliance usage, or null if none is known
   */
  public AlgorithmCatalogResponse getApplianceExpirationDate() {
    return getExpirationDate(applianceUsage);
  }

  /**
   * Yields null when the algorithm is null, when the facade does not handle its kind, or when the
   * catalog answers with an expiration at epoch zero. A response whose expiration date is null is
   * kept.
   */
  private AlgorithmCatalogResponse getExpirationDate(Usage usage) {
    AlgorithmCatalogResponse resp = null;

    if (algorithm != null) {
      // use the algorithm of the parameterizedAlgorithm
      resp =
          AlgorithmCatalogFacade.getExpirationDate(algorithm, algorithmParameters, usage);
      if (resp != null) {
        // an expiration date of epoch zero is treated as no response
        Date expirationDate = resp.getExpirationDate();
        if (expirationDate != null && DATE_ZERO.equals(expirationDate)) {
          resp = null;
        }
      }
    }
    return resp;
  }

  /**
   * A null argument gives a Policy whose every lookup returns null, so both validity methods
   * return ALGOyellow.
   */
  public Policy(ParameterizedAlgorithm parameterizedAlgorithm) {
    if (parameterizedAlgorithm == null) {
      this.applianceUsage = null;
      this.verificationUsage = null;
      this.algorithm = null;
      this.algorithmParameters = null;

    } else {
      this.applianceUsage = parameterizedAlgorithm.getApplianceUsage();
      this.verificationUsage = parameterizedAlgorithm.getVerificationUsage();
      this.algorithm = parameterizedAlgorithm.getAlgorithm();
      this.algorithmParameters = parameterizedAlgorithm.getParameters();
    }
  }

  public SignalReason getApplianceValidityAt(Date applianceDate) {
    AlgorithmCatalogResponse expDate = getApplianceExpirationDate();
    if (expDate == null || applianceDate == null) {
      return SignalReasons.ALGOyellow;
    }
    // An expiration equal to the appliance date is not before it and so counts as VALID.
    if (expDate.before(applianceDate)) {
      return SignalReasons.ALGOS;
    } else {
      return SignalReasons.VALID;
    }
  }

  public SignalReason getVerificationValidityAt(Date verificationDate) {
    AlgorithmCatalogResponse expDate = getVerificationExpirationDate();
    if (expDate == null || verificationDate == null) {
      return SignalReasons.ALGOyellow;
    }
    // Same rule as the appliance check, but an expired algorithm yields ALGOV.
    if (expDate.before(verificationDate)) {
      return SignalReasons.ALGOV;
    } else {
      return SignalReasons.VALID;
    }
  }

  public AlgorithmCatalogResponse getVerificationExpirationDate() {
    return getExpirationDate(verificationUsage);
  }
}
