package de.dalrefen.vii.doctype;

import de.dalrefen.vii.Controller;

import java.io.File;

/**
 * Provides the necessary knowledge about what should be parsed from an signature container by a
 * {@link de.dalrefen.vii.VIIParser} and what can be skipped.
 */
public interface InnerStructureController extends Controller {

    /**
     * @param signatureFileCandidate
     * @param docContext should not be null
     * @return true if the desired signature file content is signaled desired by the controller. Otherwise false.
     */
    boolean isProcessingDesiredFor(File signatureFileCandidate, VIIDocumentEntry docContext);

    /**
     * Wraps utility functions to determine the document level of a {@link VIIEntry}.
     */
    class LevelUtil {

        /**
         * @param doc the document entry
         * @return the number of ancestors of the given document entry
         */
        public static int getDocumentLevel(VIIDocumentEntry doc) {
            // Counting starts at the parent, so an entry without a parent is level 0 and its child
            // is level 1. The doc argument must not be null.
            VIIEntry currentEntry = doc.getParent();
            int level = 0;
            while (currentEntry != null) {
                currentEntry = currentEntry.getParent();
                level++;
            }
            return level;
        }
    }
}
