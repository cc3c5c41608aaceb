/*
 * Pairs a catalog algorithm with its key parameters and the two usages under which Policy looks up
 * expiration dates, and builds the names shown on entries. getDisplayName joins the algorithm name
 * and parameter values with dashes. getSignatureBaseName and getExtendedDisplayName spell out
 * signature algorithms with labelled parameters, and the latter adds digest, padding and
 * formatting.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterizedAlgorithm {

  /**
   * Maps catalog parameter names to the short labels used in names. Any other parameter name makes
   * the labelled name methods throw IllegalStateException.
   */
  private static Map<String, String> parameterDisplayNames =
      new HashMap<String, String>();

  static {
    parameterDisplayNames.put("moduluslength", "n");
    parameterDisplayNames.put("mlength", "m");
    parameterDisplayNames.put("plength", "p");
    parameterDisplayNames.put("qlength", "q");
  }

  private final Algorithm algorithm;
  private final List<Parameter> parameters;

  private final Usage applianceUsage;
  private final Usage verificationUsage;

  public ParameterizedAlgorithm(Algorithm algo,
      List<Parameter> algoParams, Usage appliance, 
      Usage verification) {
    this.algorithm = algo;
    this.parameters = algoParams;
    this.applianceUsage = appliance;
    this.verificationUsage = verification;
  }

  public Algorithm getAlgorithm() {
    return algorithm;
  }

  public List<Parameter> getParameters() {
    return parameters;
  }

  public Usage getApplianceUsage() {
    return applianceUsage;
  }

  public Usage getVerificationUsage() {
    return verificationUsage;
  }

  /**
   * For a signature algorithm with digest name D, base B and parameter moduluslength 2048, this
   * gives "D B (n = 2048)". The padding name follows after a space when present, and " Formatting:
   * " with the format name when present. Other algorithms fall back to getDisplayName.
   */
  public String getExtendedDisplayName() {
    if (algorithm instanceof SignatureAlgorithm) {
      SignatureAlgorithm sigAlg = (SignatureAlgorithm) algorithm;
      StringBuffer name = new StringBuffer();
      name.append(sigAlg.getDigestAlgorithm().getName());
      name.append(' ');
      name.append(sigAlg.getBaseAlgorithm().name());
      appendParameters(name);
      if (sigAlg.getPaddingAlgorithm() != null) {
        name.append(' ');
        name.append(sigAlg.getPaddingAlgorithm().getName());
      }
      if (sigAlg.getFormatAlgorithm() != null) {
        name.append(" Formatting: ");
        name.append(sigAlg.getFormatAlgorithm().name());
      }
      return name.toString();
    } else {
      return getDisplayName();
    }
  }

  public String getSignatureBaseName() {
    if (algorithm instanceof SignatureAlgorithm) {
      SignatureAlgorithm sigAlg = (SignatureAlgorithm) algorithm;
      StringBuffer name = new StringBuffer();
      name.append(sigAlg.getBaseAlgorithm().name());
      appendParameters(name);
      return name.toString();
    } else {
      return null;
    }
  }

  /**
   * Appends " (label = value)" for each parameter in list order. The parameter list must not be
   * null, since it is iterated directly.
   */
  private void appendParameters(StringBuffer name) {
    for (Parameter parameter : parameters) {
      String parameterName = parameter.getName();
      if (!parameterDisplayNames.containsKey(parameterName)) {
        throw new IllegalStateException(
            "Unknown algorithm parameter: " + parameterName);
      }
      name.append(" (");
      name.append(parameterDisplayNames.get(parameterName));
      name.append(" = ");
      name.append(parameter.getValue());
      name.append(')');
    }
  }

  /**
   * Algorithm name A with parameter values 2048 and 3 gives "A-2048-3". A null algorithm gives
   * "UNKNOWN" followed by the values.
   */
  public String getDisplayName() {
    StringBuffer name = new StringBuffer(
        algorithm == null ? "UNKNOWN" : algorithm.getName());
    for (Parameter parameter : parameters) {
      name.append('-');
      name.append(parameter.getValue());
    }
    return name.toString();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

}
