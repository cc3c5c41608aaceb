/*
 * Links resource bundles into a singly linked chain, where each node holds one bundle and an
 * optional tail node. A lookup tries the head bundle and then walks down the tails, and key sets
 * are merged from every node. A bundle appended by name is loaded for the locale of the node on
 * which appendBundle is called.
 */
package de.dalrefen.vii.common;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A ResourceBundle which chains as many resource bundles as we want.
 * Keys are looked up in the head bundle first, then along the appended bundles.
 */
public class ChainingResourceBundle extends ResourceBundle {
    private final ResourceBundle head;
    private ChainingResourceBundle tail;

    public ChainingResourceBundle(final ResourceBundle bundle) {
        AssertUtil.notNull(bundle, "ResourceBundle must not be null");
        this.head = bundle;
        this.tail = null;
    }
    public static ChainingResourceBundle newBundle(final String baseName, final Locale locale) {
        final ResourceBundle bundle;
        bundle = ResourceBundle.getBundle(baseName, locale);
        return new ChainingResourceBundle(bundle);
    }
    /**
     * Returns the new node, not this, so calls can be chained.
     */
    public ChainingResourceBundle appendBundle(final String baseName) {
        final ResourceBundle bundle;
        bundle = ResourceBundle.getBundle(baseName, head.getLocale());
        return appendBundle(bundle);
    }
    /**
     * Walks to the last node: on chain A->B, appending C recurses into B, sets C as the tail of B
     * and returns the C node.
     */
    protected ChainingResourceBundle appendBundle(final ResourceBundle bundle) {
        if (tail == null) {
            tail = new ChainingResourceBundle(bundle);
            return tail;
        } else {
            return tail.appendBundle(bundle);
        }
    }

    /**
     * Method will lookup first in head than in tail for key
     */
    @Override
    protected Object handleGetObject(final String key) {
        Object object = null;
        // The containsKey check is needed because getObject throws MissingResourceException for an
        // absent key.
        if (head.containsKey(key)) {
            object = head.getObject(key);
        }
        if (object == null && tail != null) {
            // Runs the tail's own head-then-tail search; a key absent from every bundle ends in
            // MissingResourceException.
            object = tail.getObject(key);
        }
        return object;
    }
    @Override
    public Enumeration<String> getKeys() {
        final Collection<String> keys;
        // The HashSet drops keys that appear in several bundles; the enumeration order is
        // undefined.
        keys = new HashSet<String>();
        keys.addAll(head.keySet());
        if (tail != null) {
            keys.addAll(tail.keySet());
        }
        return Collections.enumeration(keys);
    }
    @Override
    public Locale getLocale() {
        Locale locale = head.getLocale();
        // A null head locale falls back to the JVM default locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
