/*
 * Returns the caption argument verbatim as caption text, while the description is still looked up
 * in the resource bundle.
 */
package de.dalrefen.vii.common;

import java.util.Locale;
import java.util.MissingResourceException;

public class DescriptionLocalizableDescription extends AbstractDescription implements Description {

	public DescriptionLocalizableDescription(final String caption, final String descriptionKey, final String baseName) {
		super(caption, descriptionKey, baseName);
	}

	@Override
	public String getCaption(final Locale locale) throws MissingResourceException {
		return captionKey;
	}
}
