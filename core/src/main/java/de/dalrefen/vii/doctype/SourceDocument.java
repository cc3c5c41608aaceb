package de.dalrefen.vii.doctype;

import java.io.File;

/**
 * Wrapper for the basic information needed by any plug-in to recognize a document type and to parse it.
 * The plug-in may require less information.
 */
public abstract class SourceDocument {

    /**
     * Public, mutable fields. With the one-argument constructor, contentFile stays null.
     */
    public File signatureFile;
    public File contentFile;

    protected SourceDocument(File signatureFile) {
        this.signatureFile = signatureFile;
    }

    protected SourceDocument(File signatureFile, File contentFile) {
        this.signatureFile = signatureFile;
        this.contentFile = contentFile;
    }

    @Override
    public String toString() {
        // Null files print as empty names, for example "SigFile: a.xml ContentFile: ".
        String sigFileInfo = "SigFile: " + (signatureFile == null ? "" : signatureFile.getName());
        String contentFileInfo = " ContentFile: " + (contentFile == null ? "" : contentFile.getName());
        return sigFileInfo + contentFileInfo;
    }
}
