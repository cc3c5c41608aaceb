package de.dalrefen.vii.validate.en319102;

/**
 * Signature constraints of a signature validation policy (EN 319 102-1).
 */
public interface SignatureConstraints {

}
