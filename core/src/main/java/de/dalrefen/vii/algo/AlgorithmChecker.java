/*
 * Declares checks for the digest, cipher and padding algorithms of a document tree entry, plus a
 * factory that picks the checker implementation from the entry's runtime type. The factory holds
 * one configuration and hands it to each checker it creates that implements VIIConfigurationAware.
 */
package de.dalrefen.vii.algo;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.algo.impl.VIICertEntryAlgorithmChecker;
import de.dalrefen.vii.algo.impl.VIIDocumentEntryAlgorithmChecker;
import de.dalrefen.vii.algo.impl.VIISignatureEntryAlgorithmChecker;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

public interface AlgorithmChecker<E extends VIIEntry> {

    void checkDigestAlgorithm(E entry);

    void checkCipherAlgorithm(E entry);

    void checkPaddingAlgorithm(E entry);

    public static class Factory {

        private final VIIConfiguration viiConfig;

        private Factory(VIIConfiguration viiCfg) {
            viiConfig = viiCfg;
        }

        public static Factory newInstance(VIIConfiguration viiConfig) {
            return new Factory(viiConfig);
        }

        /**
         * The instanceof tests run in order and the first match wins; timestamp, revocation value
         * and plain signature entries all receive the signature checker. Any other entry,
         * including null (instanceof is false for null), raises IllegalArgumentException. The raw
         * checker is returned unchecked as AlgorithmChecker<E>.
         */
        public <E extends VIIEntry> AlgorithmChecker<E> newAlgorithmChecker(E entry) {
            AlgorithmChecker algorithmChecker = null;
            if (entry instanceof VIICertEntry) {
                algorithmChecker = new VIICertEntryAlgorithmChecker();
            } else if (entry instanceof VIITimestampSignatureEntry) {
                algorithmChecker = new VIISignatureEntryAlgorithmChecker();
            } else if (entry instanceof VIIRevocationValueEntry) {
                algorithmChecker = new VIISignatureEntryAlgorithmChecker();
            } else if (entry instanceof VIISignatureEntry) {
                algorithmChecker = new VIISignatureEntryAlgorithmChecker();
            } else if (entry instanceof VIIDocumentEntry) {
                algorithmChecker = new VIIDocumentEntryAlgorithmChecker();
            } else {
                throw new IllegalArgumentException("No AlgorithmChecker known for type " + entry);
            }
            // Only checkers that declare they need the configuration receive it; the others are
            // returned without it.
            if (algorithmChecker instanceof VIIConfigurationAware) {
                VIIConfigurationAware.class.cast(algorithmChecker).setVIIConfiguration(viiConfig);
            }
            return algorithmChecker;
        }
    }
}
