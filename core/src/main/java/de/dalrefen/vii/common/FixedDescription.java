/*
 * Holds caption and description as literal text. Both getters return the stored strings, so no
 * resource bundle is used.
 */
package de.dalrefen.vii.common;

import java.util.Locale;
import java.util.MissingResourceException;

public class FixedDescription extends AbstractDescription {
	
	/**
	 * No caption, so hasCaption reports false.
	 */
	public FixedDescription(final String description) {
		this(null, description);
	}
	
	public FixedDescription(final String caption, final String description) {
		super(caption, description, null);
	}
	
	@Override
	public String getDescription(final Locale locale) throws MissingResourceException {
		return descriptionKey;
	}

	@Override
	public String getCaption(final Locale locale) throws MissingResourceException {
		return captionKey;
	}

}
