/*
 * Supplies caption and description text by looking keys up in the ResourceBundle named by
 * resourceBundleBaseName for the requested locale. The caption always comes from captionKey. The
 * description comes either from descriptionKey or, when a delegate Description is given, entirely
 * from that delegate. Lookup failures are rethrown with the bundle base name added to the message,
 * keeping the original exception as cause.
 */
package de.dalrefen.vii.common;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractDescription implements Description, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A null captionKey makes hasCaption report false; hasCaption is final, so subclasses cannot
	 * change that rule.
	 */
	protected final String captionKey;
	protected final String descriptionKey;
	protected final String resourceBundleBaseName;
	/**
	 * Set only by the delegating constructor, which forces descriptionKey to null, so
	 * descriptionKey and the delegate are never both set.
	 */
	private final Description descriptionDelegate;
	
	/**
	 * With every field null, hasCaption and hasDescription both report false.
	 */
	public AbstractDescription() {
		captionKey = null;
		descriptionKey = null;
		resourceBundleBaseName = null;
		descriptionDelegate = null;
	}
	public AbstractDescription(final String captionKey, final String descriptionKey, final String baseName) {
		this.captionKey = captionKey;
		this.descriptionKey = descriptionKey;
		this.descriptionDelegate = null;
		this.resourceBundleBaseName = baseName;
	}
	public AbstractDescription(final String captionKey, final Description descriptionDelegate, final String baseName) {
		this.captionKey = captionKey;
		this.descriptionKey = null;
		this.descriptionDelegate = descriptionDelegate;
		this.resourceBundleBaseName = baseName;
	}

	@Override
	public final boolean hasCaption() {
		return captionKey != null;
	}

	@Override
	public boolean hasDescription() {
		if (descriptionDelegate == null) {
			return descriptionKey != null;
		} else {
			return descriptionDelegate.hasDescription();
		}
	}

	@Override
	public String getCaption(final Locale locale) throws MissingResourceException {
		return get(captionKey, locale);
	}

	@Override
	public String getDescription(final Locale locale) throws MissingResourceException {
		if (descriptionDelegate == null) {
			return get(descriptionKey, locale);
		} else {
			return descriptionDelegate.getDescription(locale);
		}
	}

	/**
	 * A missing bundle or key becomes a new MissingResourceException with the same class name and
	 * key, whose message ends with the base name.
	 */
	protected final String get(final String key, final Locale locale) throws MissingResourceException {
		try {
			final ResourceBundle bundle;
			bundle = ResourceBundle.getBundle(resourceBundleBaseName, locale);
			return bundle.getString(key);
		} catch (final MissingResourceException e) {
			final MissingResourceException x;
			x = new MissingResourceException(e.getMessage() + "(base resource bundle: " + resourceBundleBaseName + ")",
					e.getClassName(), e.getKey());
			x.initCause(e);
			throw x;
		}
	}

	public final String getCaptionKey() {
		return captionKey;
	}

	public final String getDescriptionKey() {
		return descriptionKey;
	}

	public final Description getDelegate() {
		return descriptionDelegate;
	}

	/**
	 * Tries the extended key first and falls back to the plain key: key "status" with extension
	 * ".short" looks up "status.short", then "status". A delegate, when present, wins and the
	 * extension is ignored.
	 */
	public String getDescription(final Locale locale, final String keyExtension) throws MissingResourceException {
		if (descriptionDelegate != null) {
			return descriptionDelegate.getDescription(locale);
		}
		try {
			return get(descriptionKey + keyExtension, locale);
		} catch(final MissingResourceException e) {
			return get(descriptionKey, locale);
		}
	}
}
