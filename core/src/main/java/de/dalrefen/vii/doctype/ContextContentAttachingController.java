package de.dalrefen.vii.doctype;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Instances of this controller will provide content file determination based on a given list of
 * {@link VIIDocumentEntry}s. Thus, the list given at construction time should provide at least a single
 * {@link VIIDocumentEntry} with a non-null cached file.
 * Otherwise the returned entry candidate list will only consist of the null candidate.
 */
public class ContextContentAttachingController implements ContentAttachingController {

    /**
     * The same list instance is handed to every caller, so a change by one caller is seen by all.
     */
    private final List<File> contentCandidates = new Vector<>();

    /**
     * Constructs this controller to provide content file determination based on the list of {@link VIIDocumentEntry}s.
     * @param entries a list of available content candidates (files) to link to a signature.
     */
    public ContextContentAttachingController(List<? extends VIIDocumentEntry> entries) {
        // Entries without a cached file are skipped, and the order of the entries is kept.
        for (VIIDocumentEntry entry : entries) {
            if (entry.getCachedFile() != null) {
                contentCandidates.add(entry.getCachedFile());
            }
        }
        // The null candidate always comes last, so it is tried only after every real file.
        contentCandidates.add(null);
    }

    @Override
    public List<File> getContentFileCandidates(File signatureFile) {
        // The signature file is ignored, and every signature gets the same candidates.
        return contentCandidates;
    }
}
