/*
 * Derives the description from a typed value through the abstract getDescription(T, Locale). It
 * falls back to the key-based lookup of AbstractDescription only when the value is null.
 */
package de.dalrefen.vii.common;

import java.util.Locale;

public abstract class AbstractTypeDescription<T> extends AbstractDescription {
	protected final T value;

	/**
	 * @param captionKey
	 * @param descriptionKey
	 * @param value
	 */
	public AbstractTypeDescription(final String captionKey, final String descriptionKey, final T value, final String baseName) {
		super(captionKey, descriptionKey, baseName);
		this.value = value;
	}

	/**
	 * @param captionKey
	 * @param value
	 */
	public AbstractTypeDescription(final String captionKey, final T value, final String baseName) {
		// Uses a single space as the description key, so with a null value getDescription looks up
		// that key in the bundle.
		this(captionKey, " ", value, baseName);
	}

	@Override
	public boolean hasDescription() {
		// Presence depends only on the value, not on the description key.
		return value != null;
	}

	@Override
	public String getDescription(final Locale locale) {
		if (value == null) {
			return super.getDescription(locale);
		} else {
			return getDescription(value, locale);
		}
	}

	public abstract String getDescription(T value, Locale locale);

}
