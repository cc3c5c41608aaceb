package de.dalrefen.vii.doctype.osci;

/**
 * Outcome of the check of a content container signature.
 */
public class SignatureChecks {

  /**
   * True if the signature value and every reference are correct.
   */
  public boolean result;

  /**
   * True if the signature could not be checked because an algorithm is unknown.
   */
  public boolean noSuchAlgorithm;
}
