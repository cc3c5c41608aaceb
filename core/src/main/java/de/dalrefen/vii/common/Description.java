/*
 * Contract for an item with an optional caption and an optional description, each resolved for a
 * locale and able to fail with MissingResourceException.
 */
package de.dalrefen.vii.common;

import java.util.Locale;
import java.util.MissingResourceException;

public interface Description {
    boolean hasCaption();
    String getCaptionKey();
    String getDescriptionKey();
    String getCaption(final Locale locale) throws MissingResourceException;
    boolean hasDescription();
    String getDescription(Locale locale) throws MissingResourceException;
}
