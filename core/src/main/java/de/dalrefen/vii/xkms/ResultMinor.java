/*
 * Maps XKMS ResultMinor values to enum constants. Each constant forwards its localized caption and
 * description to a delegate keyed by general.xkmsresult.resultminor. plus the constant name.
 * Unlike ResultMajor, the delegate can be read and replaced at run time.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Wrapper enum for the XKMS result minor values.
 */
public enum ResultMinor implements Description {

    NO_MATCH("NoMatch"), INCOMPLETE("Incomplete"), FAILURE("Failure"), NO_AUTHENTICATION("NoAuthentication"), MESSAGE_NOT_SUPPORTED("MessageNotSupported"), UNKNOWN("unknown");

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

    public Description getDelegate() {
        return delegate;
    }

    /**
     * Enum constants are single shared instances, so replacing the delegate changes the texts of
     * that constant for every user in the program.
     */
    public void setDelegate(final Description delegate) {
        this.delegate = delegate;
    }


    public static ResultMinor forQualifiedName(final String qn) {
        if (qn != null) {
            for (ResultMinor result : ResultMinor.values()) {
                // A suffix test in declaration order: a value ending in #NoMatch yields NO_MATCH,
                // while null or an unmatched suffix gives UNKNOWN.
                if (qn.endsWith(result.unqualifiedName)) {
                    return result;
                }
            }
        }
        return UNKNOWN;
    }

    ResultMinor(final String uqn) {
        this.unqualifiedName = uqn;
        final String keyBase = "general.xkmsresult.resultminor.";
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
