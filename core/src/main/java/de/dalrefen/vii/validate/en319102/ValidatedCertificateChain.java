package de.dalrefen.vii.validate.en319102;

/**
 * Validated certificate chain (EN 319 102-1).
 */
public interface ValidatedCertificateChain {

}
