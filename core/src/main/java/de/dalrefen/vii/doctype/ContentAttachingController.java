package de.dalrefen.vii.doctype;

import de.dalrefen.vii.Controller;

import java.io.File;
import java.util.List;

/**
 * Provides determination of content files candidates for embedded signature resources either in signature file or in a the
 * validated ASiC manifest container.
 */
public interface ContentAttachingController extends Controller {

    /**
     * @param signatureFile A signature that is wrapped inside the source file of the document to open.
     * @return List order to be tried to construct a signature that is seperated from the detached...;-(( or maybe null
     *         for source one file case
     */
    List<File> getContentFileCandidates(File signatureFile);
}
