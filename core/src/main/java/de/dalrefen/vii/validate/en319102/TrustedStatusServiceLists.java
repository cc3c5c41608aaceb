package de.dalrefen.vii.validate.en319102;

/**
 * Trusted status service lists (EN 319 102-1).
 */
public interface TrustedStatusServiceLists {

}
