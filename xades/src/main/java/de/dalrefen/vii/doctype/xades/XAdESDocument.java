package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLSigContentResolver;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

public class XAdESDocument extends SourceDocument {

    public Document dom;

    public List<File> contentFiles;

    public XMLSigContentResolver contentResolver;

    public XAdESDocument(File _file) {
        super(_file);
    }

    public XAdESDocument(File signatureFile, File contentFile) {
        super(signatureFile, contentFile);
        // Wrapped so that callers reading contentFiles see the single file as a one-element list;
        // without a file there is no list.
        this.contentFiles = contentFile == null ? null : Collections.singletonList(contentFile);
    }

    public XAdESDocument(File signatureFile, List<File> contentFiles) {
        super(signatureFile);
        this.contentFiles = contentFiles;
    }

    public XAdESDocument(File signatureFile, XMLSigContentResolver contentResolver) {
        super(signatureFile);
        this.contentResolver = contentResolver;
    }

    /**
     * No source file; XAdESParser.canOpen verifies the DOM without reading a file.
     */
    public XAdESDocument(Document _dom) {
        super(null);
        this.dom = _dom;
    }
}
