package de.dalrefen.vii.validate.en319102;

/**
 * Output of the signature validation (EN 319 102-1).
 */
public class CvOutput {

}
