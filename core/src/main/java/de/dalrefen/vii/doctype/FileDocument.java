/*
 * Wraps a signature file, optionally with a detached content file, as the source that plug-ins
 * parse.
 */
package de.dalrefen.vii.doctype;

import java.io.File;

public class FileDocument extends SourceDocument {

    public FileDocument(File signatureFile) {
        super(signatureFile);
    }

    public FileDocument(File signatureFile, File detachedContentFile) {
        super(signatureFile, detachedContentFile);
    }
}
