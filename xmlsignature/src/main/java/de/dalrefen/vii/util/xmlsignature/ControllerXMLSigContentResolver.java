/*
 * Supplies detached signature content by asking an XMLContentAttachingController for candidate
 * files tied to one signature file, rather than using a fixed list.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.vii.doctype.XMLContentAttachingController;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ControllerXMLSigContentResolver extends FileXMLSigContentResolver {

    private final XMLContentAttachingController controller;
    private final File signatureFile;

    public ControllerXMLSigContentResolver(XMLContentAttachingController controller, File signatureFile) {
        // No fixed list is kept, because the overridden getContentFiles supplies the candidates on
        // each lookup.
        super(null);
        this.controller = controller;
        this.signatureFile = signatureFile;
    }

    @Override
    public List<File> getContentFiles(String uri) throws FileNotFoundException {
        List<File> contentFileCandidates = controller.getContentFileCandidates(signatureFile, uri);
        // An empty list fails here, and the inherited getContent turns this into a
        // RuntimeException.
        if (contentFileCandidates.isEmpty()) {
            throw new FileNotFoundException("Controller returned no content files for file " + signatureFile);
        }
        return contentFileCandidates;
    }
}
