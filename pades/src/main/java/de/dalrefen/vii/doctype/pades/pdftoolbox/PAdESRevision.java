/*
 * Holds the outcome for one revision of a verified PDF. It keeps the toolbox Revision it wraps, a
 * generated name, the file holding the revision's bytes, its signature and the attachments first
 * added in it.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.Revision;

import java.io.File;
import java.util.List;

public class PAdESRevision {
    private final Revision delegate;
    private final String name;
    private final File revisionFile;
    private final PAdESSignature signature;
    private final List<File> attachments;
    
    public PAdESRevision(Revision delegate, String name, File revisionFile, PAdESSignature signature, List<File> attachments) {
        this.name = name;
        this.delegate = delegate;
        this.revisionFile = revisionFile;
        this.signature = signature;
        this.attachments = attachments;
    }

    public String getRevisionName() {
        return name;
    }

    /**
     * Builds a new ResultUtil over the revision's result on each call and asks it for the message
     * code.
     */
    public boolean containsMessageCode(MessageCode messageCode) {
        ResultUtil resultUtil = new ResultUtil(delegate.getResult());
        return resultUtil.contains(messageCode);
    }

    public File getRevisionFile() {
        return revisionFile;
    }

    /**
     * Revisions built without a signature, such as encrypted ones, report false here.
     */
    public boolean isSigned() {
        return signature != null;
    }
    
    public PAdESSignature getSignature() {
        return signature;
    }

    /**
     * Null rather than an empty list for revisions built without attachments, such as encrypted
     * ones.
     */
    public List<File> getAttachments() {
        return attachments;
    }
}
