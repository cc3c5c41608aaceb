package de.dalrefen.vii.validate.en319102;

/**
 * Signed data object as input of a signature validation policy (EN 319 102-1).
 */
public interface SignedDataObject {

}
