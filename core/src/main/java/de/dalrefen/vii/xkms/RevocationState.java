package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Revocation states for certs.
 */
public enum RevocationState implements Description {
    /**
     * UNKNOWN means the state could not be determined, while NONE means no check was made. Callers
     * must not treat the two alike.
     */
    UNKNOWN,/* UNKNOWN means no information */ 
    NONE,/* NONE means not checked */
    /**
     * The cert has been revoked explicitly.
     */
    REVOKED,
    /**
     * The cert has not been revoked explicitly.
     */
    NOT_REVOKED,
    /**
     * The server knows that the certificate was not revoked.
     */
    KNOWN_NOT_REVOKED;

    private final Description delegate;

    /**
     * C'tor for creation of instances.
     */
    private RevocationState() {

        String keyBase = "general.revocationstate.";
        // The caption key is "general.revocationstate." plus the constant name, for example
        // "general.revocationstate.REVOKED".
        this.delegate = new LocalizableDescription(null, keyBase + this.name(), "de.dalrefen.vii.generalmessages");
    }
    
    @Override
    public String getCaptionKey() {
        return delegate.getCaptionKey();
    }

    @Override
    public String getDescriptionKey() {
        return delegate.getDescriptionKey();
    }

    @Override
    public boolean hasCaption() {
        return delegate.hasCaption();
    }

    @Override
    public String getCaption(Locale locale) throws MissingResourceException {
        return delegate.getCaption(locale);
    }

    @Override
    public boolean hasDescription() {
        return delegate.hasDescription();
    }

    @Override
    public String getDescription(Locale locale) throws MissingResourceException {
        return delegate.getDescription(locale);
    }
}
