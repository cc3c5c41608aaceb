/*
 * Checks whether a source holds a verifiable XAdES signature, then turns the verification result
 * into a document entry. canOpen loads the signature DOM when none is given, chooses where signed
 * content comes from, runs the verifier, and keeps the source and the verifier in fields. parse
 * reads the result from that verifier, so it depends on a preceding canOpen that returned true.
 * The controller, set through ControllerAware, may supply a content resolver or resolve content
 * itself.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.util.ades.AdESSignalReasons;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureSignalReasons;
import de.dalrefen.vii.util.xmlsignature.XMLVerifyException;
import de.dalrefen.vii.util.xmlsignature.XMLVerifyResultFacade;
import de.dalrefen.vii.util.xmlsignature.XMLVerifyWorkerFacade;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLSigContentResolver;

public class XAdESParser extends AbstractVIIParser<XAdESDocument, XAdESDocumentEntry>
        implements ControllerAware<XAdESController, XAdESPlugIn, XAdESParser> {

    private XAdESController controller;

    private XMLVerifyWorkerFacade verifier;

    /**
     * Resolver taken from an XAdESDocument source; in canOpen it has priority over every other
     * content source.
     */
    private XMLSigContentResolver contentResolver;

    public XAdESParser(VIIConfiguration vii) {
        super(vii);
    }

    public boolean canOpen(SourceDocument source) {
        SourceDocument sourceObject = source;
        // The resolver is kept aside first. The XAdESDocument is then reduced to a FileDocument of
        // its signature and content file so that the FileDocument check below accepts it.
        if (sourceObject instanceof XAdESDocument) {
            XAdESDocument xadesDocument = (XAdESDocument) source;
            contentResolver = xadesDocument.contentResolver;
            sourceObject = new FileDocument(xadesDocument.signatureFile, xadesDocument.contentFile);
        }
        if (sourceObject instanceof FileDocument) {
            try {
                // Built from source, whose files are the same ones sourceObject carries; an XAdES
                // document is taken as it is, with the caller's content files or DOM (then no
                // file is read).
                currentSource = source instanceof XAdESDocument ? (XAdESDocument) source
                        : new XAdESDocument(source.signatureFile, source.contentFile);
                // A DOM passed in is used as it is. Otherwise the signature file is parsed, and
                // filename is set only in that case.
                if (currentSource.dom == null) {
                    filename = currentSource.signatureFile.getName();
                    currentSource.dom = XKMSXMLUtilities.newDocumentFor(currentSource.signatureFile);
                }
            } catch (Exception e) {
                // Any failure to build the source or read the file makes canOpen answer false. The
                // stack trace is logged only at debug level.
                LOG.warn("Cannot create XAdES parser for source document " + sourceObject);
                LOG.debug("Cannot create XAdES parser for source document " + sourceObject, e);
                return false;
            }
            // A new verifier is created on each call, using the configured security provider;
            // parse later reads its result.
            verifier = new XMLVerifyWorkerFacade(vii.getSecurityProviderName());
            try {
                // Content sources are tried in this order: the document's own resolver, then a
                // non-null resolver from an XAdESContentController, then resolution through the
                // controller relative to the signature file when no content files are known, and
                // last the explicit list of content files.
                if (contentResolver != null) {
                    verifier.setContentResolver(contentResolver);
                } else if (controller instanceof XAdESContentController
                        && ((XAdESContentController) controller).getContentResolver() != null) {
                    XMLSigContentResolver resolver = ((XAdESContentController) controller)
                            .getContentResolver();
                    verifier.setContentResolver(resolver);
                } else if (currentSource.contentFiles == null) {
                    verifier.setContentResolver(controller, currentSource.signatureFile);
                } else {
                    // Set here because the two-argument constructors wrap contentFile in this
                    // list or take the caller's list.
                    verifier.setContentFile(currentSource.contentFiles);
                }
                // A verification failure becomes false rather than an exception. Returning true
                // leaves currentSource and verifier ready for parse.
                verifier.verifyXMLSignatureDocument(currentSource.dom);
                return true;
            } catch (XMLVerifyException e) {
                LOG.warn("Cannot create XAdES parser for source document " + sourceObject);
                LOG.debug("Cannot create XAdES parser for source document " + sourceObject, e);
                return false;
            }
        }
        // Sources that are neither an XAdESDocument nor a FileDocument are not handled.
        return false;
    }

    public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
        // Builds one document entry holding exactly one signature entry, filled from the result of
        // the last verification.
        currentDocumentEntry = new XAdESDocumentEntry(parentDocumentEntry);
        currentDocumentEntry.setFilename(getFilename());
        currentDocumentEntry.setCachedFile(currentSource.signatureFile);

        XMLVerifyResultFacade verifyResult = verifier.getResult();

        XAdESSignatureEntry entry = new XAdESSignatureEntry(null);
        currentDocumentEntry.addSignatureEntry(entry);

        entry.setAuthor(verifyResult.getAuthor(entry));
        entry.setSigningTime(verifyResult.getSigningTime());
        entry.setSignatureAlgorithm(verifyResult.getSignatureAlgorithm());
        entry.setIntegrity(verifyResult.getIntegrity());
        entry.setIntegrityReason(verifyResult.getIntegrityReason());
        entry.setAdESSignatureFormat(verifyResult.getAdESSignatureFormat());
        entry.setComplianceLevel(verifyResult.getComplianceLevel());
        entry.setSignerLocation(verifyResult.getProductionPlace());
        entry.setCommitmentTypeIndication(verifyResult.getCommitmentTypeIndication());
        entry.setSignaturePolicyIdentifier(verifyResult.getSignaturePolicyIdentifier());
        entry.setDetachedContentDataList(verifyResult.getDetachedContentDataList());
        entry.setDigestAlgorithm(verifyResult.getWeakestDigestAlgorithm());
        entry.setSignatureValue(verifyResult.getSignatureValue());

        // The certificate hash reason is set in both cases: not matching or valid.
        if (verifyResult.isCertificateHashInvalid()) {
            entry.setCertHashIntegrityReason(AdESSignalReasons.CERTHASH_DOESNOTMATCH);
        } else {
            entry.setCertHashIntegrityReason(SignalReasons.VALID);
        }
        
        // This reason and the two below are set only when the verifier reports the feature;
        // otherwise the entry is left as it is. XAdESSignatureAggregator skips null reasons.
        if (verifyResult.isUnknownCanonisationAlgorithmUsed()) {
            entry.setC14N11UsedReason(XMLSignatureSignalReasons.C14N11_USED);
        }
        
        if (verifyResult.isXPATHTransformUsed()) {
            entry.setXPATHTransformReason(XMLSignatureSignalReasons.DANGEROUSXPATH_USED);
        }
        
        if (verifyResult.isXSLTTransformUsed()) {
            entry.setXSLTTransformReason(XMLSignatureSignalReasons.DANGEROUSXSLT_USED);
        }
    }

    @Override
    public void setController(XAdESController controller) {
        this.controller = controller;
    }

    @Override
    public XAdESController getController() {
        return controller;
    }
}
