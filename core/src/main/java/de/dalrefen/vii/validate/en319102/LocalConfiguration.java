package de.dalrefen.vii.validate.en319102;

/**
 * Local configuration used for the validation (EN 319 102-1).
 */
public interface LocalConfiguration {

}
