/*
 * Base for AdES descriptions that always report a caption and resolve it from the AdES resource
 * bundle under a key fixed at construction. Subclasses supply the description text.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Description;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractAdESDescription implements Description  {
	private final String captionKey;

	public AbstractAdESDescription(String captionKey) {
		this.captionKey = captionKey;
	}

	@Override
	public final boolean hasCaption() {
		return true;
	}

	public final String getCaptionKey() {
		return captionKey;
	}

	public final String getDescriptionKey() {
		return AdESConstants.RESOURCE_BUNDLE_BASENAME;
	}

	/**
	 * The bundle is looked up for the given locale on every call. A caption key missing from the
	 * bundle surfaces as MissingResourceException.
	 */
	public final String getCaption(Locale locale) throws MissingResourceException {
		ResourceBundle bundle = ResourceBundle.getBundle(AdESConstants.RESOURCE_BUNDLE_BASENAME, locale);
		return bundle.getString(captionKey);
	}


}
