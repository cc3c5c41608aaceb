/*
 * Chooses, by the runtime type of an entry, a factory that extracts the entry's signature, digest
 * and padding algorithms as ParameterizedAlgorithm objects. Subclasses build their results through
 * createParameterizedAlgorithm, which attaches the appliance and verification usages held in the
 * protected fields.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.util.List;

public abstract class ParameterizedAlgorithmFactory {

  protected Usage appliance;
  protected Usage verification;

  public static ParameterizedAlgorithmFactory newInstance(VIIHashableEntry entry) {
    // Timestamp signature entries are tested first, so an entry of more than one listed type gets
    // the timestamp factory. Any other type throws IllegalArgumentException.
    if (entry instanceof VIITimestampSignatureEntry) {
      return new VIITimestampSignatureEntryParameterizedAlgorithmFactory(
          (VIITimestampSignatureEntry) entry);

    } else if (entry instanceof VIICertEntry) {
      return new VIICertEntryParameterizedAlgorithmFactory((VIICertEntry) entry);

    } else if (entry instanceof VIISignatureEntry) {
      return new VIISignatureEntryParameterizedAlgorithmFactory((VIISignatureEntry) entry);
    }
    throw new IllegalArgumentException("Unsupported type " + entry);
  }

  public abstract SignatureAlgorithmBase getBase();

  public abstract ParameterizedAlgorithm getSignature();

  public abstract ParameterizedAlgorithm getDigest();

  public abstract ParameterizedAlgorithm getPadding();

  /**
   * Reads the usage fields at call time, so they must be set before results are built.
   */
  protected ParameterizedAlgorithm createParameterizedAlgorithm(Algorithm algorithm, List<Parameter> params) {
    return new ParameterizedAlgorithm(algorithm, params, appliance, verification);
  }
}
