/*
 * Resolves the caption through the bundle and takes description text and presence from the given
 * delegate.
 */
package de.dalrefen.vii.common;

public class DescriptionLocalizableCaptionDelegatingDescription extends AbstractDescription implements Description {

	public DescriptionLocalizableCaptionDelegatingDescription(final String captionKey, final String resourceBundleBaseName, final Description descriptionDelegate) {
		// The base name is the second parameter here but the third in the superclass.
		super(captionKey, descriptionDelegate, resourceBundleBaseName);
	}
}
