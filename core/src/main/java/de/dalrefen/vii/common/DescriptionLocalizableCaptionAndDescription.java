/*
 * Resolves both caption and description through the resource bundle, using the AbstractDescription
 * behaviour unchanged.
 */
package de.dalrefen.vii.common;

public class DescriptionLocalizableCaptionAndDescription extends AbstractDescription implements Description {
	/**
	 * @param captionKey
	 * @param descriptionKey
	 */
	public DescriptionLocalizableCaptionAndDescription(final String captionKey, final String descriptionKey, final String baseName) {
		super(captionKey, descriptionKey, baseName);
	}
}
