/*
 * Looks up the caption in the resource bundle but returns the description key itself as literal
 * description text, with no bundle lookup.
 */
package de.dalrefen.vii.common;

import java.util.Locale;
import java.util.MissingResourceException;

public class DescriptionLocalizableCaption extends AbstractDescription implements Description {

	/**
	 * @param captionKey
	 * @param descriptionKey
	 */
	public DescriptionLocalizableCaption(final String captionKey, final String descriptionKey, final String baseName) {
		super(captionKey, descriptionKey, baseName);
	}

	@Override
	public String getDescription(final Locale locale) throws MissingResourceException {
		return descriptionKey;
	}

}
