/*
 * Key-based description that falls back to the "na" entry of the general messages bundle when the
 * description lookup fails.
 */
package de.dalrefen.vii.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizableDescriptionChoice extends LocalizableDescription {

    public static final String RESOURCE_BUNDLE_NAME_GENERAL_MESSAGES = "de.dalrefen.vii.generalmessages";

    private static final long serialVersionUID = 4842474706538594005L;

    /**
     * @param captionKey
     * @param descriptionKey
     */
    public LocalizableDescriptionChoice(final String captionKey, final String descriptionKey, final String baseName) {
        super(captionKey, descriptionKey, baseName);
    }

    @Override
    public String getDescription(final Locale locale) {
        try {
            return super.getDescription(locale);
        } catch (final MissingResourceException mre) {
            // Only MissingResourceException is caught here; if the general bundle or its "na" key
            // is missing as well, that exception propagates.
            return ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME_GENERAL_MESSAGES, locale).getString("na");
        }
    }
}
