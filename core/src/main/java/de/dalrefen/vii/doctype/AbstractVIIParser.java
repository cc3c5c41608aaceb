/*
 * Base for parsers of one source-document type, holding the configuration, the temporary file
 * manager and per-parse fields that subclasses fill (filename, current source, current document
 * entry). AbstractVIIPlugIn creates instances reflectively through a constructor taking a
 * VIIConfiguration. It then hands over the temporary file manager through setTempFileManager.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.VIITempFileManager;
import de.dalrefen.vii.VIITempFileManagerAware;
import de.dalrefen.vii.VIITempFileManagerHolder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractVIIParser<SOURCE extends SourceDocument, DOC extends VIIDocumentEntry> implements VIIParser,
        VIITempFileManagerAware, VIITempFileManagerHolder {
    protected final Log LOG = LogFactory.getLog(getClass());
    protected final VIIConfiguration vii;
    protected String filename;
    protected SOURCE currentSource;
    protected DOC currentDocumentEntry;
    protected VIITempFileManager tempFileManager;

    /**
     * Subclasses need a constructor with exactly this parameter, because AbstractVIIPlugIn looks
     * up a constructor taking one VIIConfiguration.
     */
    protected AbstractVIIParser(VIIConfiguration vii) {
        this.vii = vii;
    }

    public final String getFilename() {
        return filename;
    }

    @Override
    public void setTempFileManager(VIITempFileManager tempFileManager) throws IllegalArgumentException {
        if (tempFileManager == null) {
            throw new IllegalArgumentException("temporary file manager can not be null");
        }
        this.tempFileManager = tempFileManager;
    }

    @Override
    public VIITempFileManager getTempFileManager() {
        return this.tempFileManager;
    }
}
