/*
 * Parser for x509 certificates given in memory or as a file. canOpen decides whether a source is
 * usable and stores it in currentSource, and parse then builds an X509DocumentEntry from that
 * stored source, so canOpen must have returned true before parse is called. A PEM or Base64 file
 * is decoded before the certificate is generated.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.File;

public class X509Parser extends AbstractVIIParser<X509Document, X509DocumentEntry> implements
        ControllerAware<X509Controller, X509PlugIn, X509Parser> {

    private X509Controller controller;

    public X509Parser(VIIConfiguration vii) {
        super(vii);
    }

    @Override
    public boolean canOpen(SourceDocument sourceDoc) {
        // Cleared so that an in-memory certificate, which has no file name, does not keep a name
        // from an earlier call.
        filename = null;
        if (sourceDoc instanceof X509Document) {
            X509Document x509Doc = (X509Document) sourceDoc;
            if (x509Doc.cert != null) {
                currentSource = x509Doc;
                return true;
            }
            // An X509Document without a certificate is read from its file like a plain
            // FileDocument.
            sourceDoc = new FileDocument(x509Doc.signatureFile);
        }
        if (!(sourceDoc instanceof FileDocument)) {
            return false;
        }

        try {
            File file = ((FileDocument) sourceDoc).signatureFile;
            filename = file.getName();
            Source source = new BSource(file);

            // PEM is checked first, then Base64; any other content goes to generate unchanged.
            if (FlatCertificate.Factory.isPEMEncoded(source)) {
                source = FlatCertificate.Factory.decodePEM(source);
            } else if (FlatCertificate.Factory.isBase64Encoded(source)) {
                source = FlatCertificate.Factory.decodeBase64(source);
            }

            FlatCertificate cert = FlatCertificate.Factory.generate(source);
            currentSource = new X509Document(cert);
            currentSource.signatureFile = file;
            return true;
        } catch (Exception e) {
            LOG.warn("Cannot create X509 parser for source document " + sourceDoc);
            LOG.debug("Cannot create X509 parser for source document " + sourceDoc, e);
            return false;
        }
    }

    @Override
    public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
        currentDocumentEntry = new X509DocumentEntry(parentDocumentEntry);
        currentDocumentEntry.setFilename(getFilename());
        currentDocumentEntry.setCachedFile(currentSource.signatureFile);
        // The certificate becomes the single other-certificate entry, with owner type UNKNOWN.
        if (currentSource.cert != null) {
            X509CertEntry certEntry = new X509CertEntry(currentDocumentEntry,
                    CertificateOwnerTypes.UNKNOWN, currentSource.cert);
            currentDocumentEntry.addOtherCertificateEntry(certEntry);
        }
    }

    @Override
    public void setController(X509Controller controller) {
        this.controller = controller;
    }

    @Override
    public X509Controller getController() {
        return controller;
    }

}
