package de.dalrefen.vii.validate.en319102;

/**
 * Signature validation policies (EN 319 102-1).
 */
public interface SignatureValidationPolicies {

}
