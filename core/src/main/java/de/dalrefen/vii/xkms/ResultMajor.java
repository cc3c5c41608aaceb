/*
 * Maps XKMS ResultMajor values to enum constants. Each constant gets a localized caption and
 * description through a LocalizableDescription built from the key prefix
 * general.xkmsresult.resultmajor. plus the constant name, in the de.dalrefen.vii.generalmessages
 * bundle. Every Description method forwards to that delegate.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Wrapper enum for the XKMS result major values.
 */
public enum ResultMajor implements Description {
    /**
     * The strings are the unqualified names that forQualifiedName compares with the end of a
     * qualified result code.
     */
    RECEIVER("Receiver"), SENDER("Sender"), SUCCESS("Success"), UNKNOWN("unknown");
    private String unqualifiedName;
    private Description delegate;

    @Override
    public String getCaptionKey() {
        return delegate.getCaptionKey();
    }

    @Override
    public String getDescriptionKey() {
        return delegate.getDescriptionKey();
    }

    public static ResultMajor forQualifiedName(final String qn) {
        if (qn != null) {
            for (ResultMajor result : ResultMajor.values()) {
                // A plain suffix test in declaration order, so any prefix or namespace is ignored:
                // a value ending in #Success yields SUCCESS, while null or an unmatched value
                // yields UNKNOWN.
                if (qn.endsWith(result.unqualifiedName)) {
                    return result;
                }
            }
        }
        return UNKNOWN;
    }

    ResultMajor(final String uqn) {
        this.unqualifiedName = uqn;
        final String keyBase = "general.xkmsresult.resultmajor.";
        this.delegate = new LocalizableDescription(null, keyBase + this.name(), "de.dalrefen.vii.generalmessages");
    }

    @Override
    public boolean hasCaption() {
        return delegate.hasCaption();
    }

    @Override
    public String getCaption(final Locale locale) throws MissingResourceException {
        return delegate.getCaption(locale);
    }

    @Override
    public boolean hasDescription() {
        return delegate.hasDescription();
    }

    @Override
    public String getDescription(final Locale locale) throws MissingResourceException {
        return delegate.getDescription(locale);
    }
}
