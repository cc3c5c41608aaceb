/*
 * Decides whether a source document is an OSCI message and, if so, turns it into a tree of result
 * entries. canOpen resets the per-document fields, checks the first chunk of the file for the OSCI
 * namespace URI, then loads a StoredMessage and its process card bundle; a load failure that
 * carries an OSCI error code or a duplicate refId is stored in fields and the document is still
 * accepted. parse must run after canOpen returned true on the same instance: it either writes a
 * red result for a stored failure or fills the message entry and walks the content containers
 * recursively. Attachments and data contents are copied to temporary files, and attachments the
 * controller selects are passed to a new parser from the configuration.
 */
package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.StreamUtil;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.ContextDependentControllerAware;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.ControllerUtil;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.ContentAttachingController;
import de.dalrefen.vii.doctype.ContextContentAttachingController;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.InnerStructureController;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.common.SecurityUtils;
import de.osci.osci12.OSCIException;
import de.osci.osci12.common.DialogHandler;
import de.osci.osci12.messageparts.Attachment;
import de.osci.osci12.messageparts.Content;
import de.osci.osci12.messageparts.ContentContainer;
import de.osci.osci12.messageparts.EncryptedDataOSCI;
import de.osci.osci12.messageparts.Inspection;
import de.osci.osci12.messageparts.OSCISignature;
import de.osci.osci12.messagetypes.ContentPackageI;
import de.osci.osci12.messagetypes.StoredMessage;
import de.osci.osci12.roles.Author;
import de.osci.osci12.roles.OSCIRoleException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.utils.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class OSCIParser extends
    AbstractVIIParser<OSCIDocument, OSCIMessageEntry>
    implements
      ControllerAware<InnerStructureController, OSCIPlugIn, OSCIParser> {

  /**
   * Set through setController; parse reads the OSCIController-only options only when it is an
   * OSCIController, and parseSignedAttachments asks it about every attachment, so it must be set
   * before a message with attachments is parsed.
   */
  private InnerStructureController controller;

  /**
   * Set by canOpen when loading failed on a duplicate refId; parse then writes a red result from
   * refId alone and never touches the message, which was never loaded.
   */
  private boolean  doubleRefIds = false;
  private String refId;

  /**
   * Error code of an OSCIException thrown while loading; when non-null, parse reports it as a red
   * result and stops before any other step.
   */
  private String osciErrorCode;

  /**
   * Resolves the security provider by the configured name and fails with IllegalArgumentException
   * if none is registered under that name.
   */
  public OSCIParser(VIIConfiguration vii) {
    super(vii);
    Provider provider = Security.getProvider(vii.getSecurityProviderName());
    if (provider == null) {
      throw new IllegalArgumentException("security provider returned by "
          + "controller must not be null");
    }
    // DialogHandler's provider is set through a class-level call, so it is shared by every user of
    // the OSCI library in the JVM; it is replaced only when it differs from the configured one.
    if (!provider.equals(DialogHandler.getSecurityProvider())) {
      DialogHandler.setSecurityProvider(provider);
    }
    // System properties are JVM-wide, so these two settings also apply to any other OSCI
    // processing in the same process.
    System.getProperties().setProperty("de.osci.SecureContentDataCheck", "false");
    System.getProperties().setProperty("de.osci.SecureTransportDataCheck", "false");
  }

  @Override
  public boolean canOpen(SourceDocument candidate) {
    // All per-document fields are cleared first so an error code, refId or filename from an
    // earlier candidate cannot leak into the result for this one.
    filename = null;
    osciErrorCode = null;
    doubleRefIds = false;
    refId = null;
    if (candidate instanceof OSCIDocument) {
      OSCIDocument osciDoc = (OSCIDocument) candidate;

      // An already loaded message is reused as is; only the process card bundle is computed, and
      // an IllegalArgumentException from that step rejects the document.
      if (osciDoc.osciMessage != null) { // The document is already parsed
        this.currentSource = osciDoc;

        try {
          this.currentSource.processCardBundle = OSCIUtil.getProcessCardBundle(osciDoc.osciMessage);

          return true;
        } catch (IllegalArgumentException e) {
          return false;
        }

      }
      // An OSCIDocument without a loaded message is handled like a plain file through its
      // signature file.
      candidate = new FileDocument((osciDoc).signatureFile); // we need to stream
      // the file
    }

    if (!(candidate instanceof FileDocument)) { // We are able to parse only
      // FileDocuments
      return false;
    }

    File signatureFile = ((FileDocument) candidate).signatureFile;
    filename = signatureFile.getName();
    // A single read of at most 2048 chars as UTF-8; it may return fewer chars than the file holds,
    // and the namespace is searched only in what this one call returned.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(signatureFile), StandardCharsets.UTF_8))) {
      char[] buffer = new char[2048];
      int readBytes = reader.read(buffer, 0, buffer.length);
      String header = "";
      if (readBytes > 0) {
        header = new String(buffer, 0, readBytes);
      }
      if (header.indexOf("\"http://www.osci.de/2002/04/osci\"") <= 0) {
        // we load only osci documents
        LOG.debug("Document '" + signatureFile.getAbsolutePath() + "' does not contain the OSCI namespace URI!");
        return false;
      }

    } catch (IOException e) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Cannot create OSCI parser for source document: " + candidate, e);
      } else {
        LOG.warn("Cannot create OSCI parser for source document: " + candidate);
      }
      return false;
    }

    // The file is opened a second time because the reader above has already consumed its start;
    // the full message is loaded from this fresh stream.
    try (InputStream messageStream = new FileInputStream(signatureFile)) {
      StoredMessage storedMessage = StoredMessage.loadMessage(messageStream);
      currentSource = new OSCIDocument(storedMessage);
      try {
        // This inner catch returns false before the outer catch can see the exception, so a bundle
        // failure is never taken for a duplicate refId.
        this.currentSource.processCardBundle = OSCIUtil.getProcessCardBundle(storedMessage);
        return true;
      } catch (IllegalArgumentException e) {
        return false;
      }
    } catch (IllegalArgumentException iae) {

      // duplicate refIds are only reported through the exception message
      if (iae.getMessage() != null && iae.getMessage().startsWith("refId")) {
        // For a message such as "refId att1 is already in ContentContainer", group 2 is "att1".
        // groupCount is fixed at 3 by the pattern, so find() alone decides. currentSource is not
        // replaced on this path, which is harmless only because parse returns before reading it.
        Pattern p = Pattern.compile("(refId )(.*)( is already in ContentContainer)");
        Matcher m = p.matcher(iae.getMessage());
        if (m.find() && m.groupCount() == 3) {
          doubleRefIds = true;
          refId = m.group(2);
          return true;
        }
      }
      return false;

    } catch (OSCIException e) {
      // the error code is reported as result in parse
      osciErrorCode = e.getErrorCode();
      // Accepting the document lets parse show the OSCI error code as a red result instead of
      // silently skipping the file.
      return true;
    } catch (Exception e) {
      // The stack trace is logged only at debug level; otherwise a single warning line is written.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Cannot create OSCI parser for source document: " + candidate, e);
      } else {
        LOG.warn("Cannot create OSCI parser for source document: " + candidate);
      }
      return false;
    }
  }

  @Override
  public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
    // Creates the message entry under the given parent before any early return, so even a failed
    // load leaves a visible entry carrying the filename.
    currentDocumentEntry = OSCIMessageEntry.newInstance(parentDocumentEntry);
    currentDocumentEntry.setFilename(getFilename());
    // The error code is checked before duplicate refIds; canOpen sets at most one of them, since
    // each comes from a different catch branch.
    if (osciErrorCode != null) {
      currentDocumentEntry.setOSCISErrorCode(osciErrorCode);
      currentDocumentEntry.setCumulated(Signal.RED);
      currentDocumentEntry.addCumulatedReason(SignalReasons.OSCI_EXCEPTION);
      return;
    }
    if (doubleRefIds) {
      currentDocumentEntry.setOSCISDoubleRefIds(refId);
      currentDocumentEntry.setCumulated(Signal.RED);
      currentDocumentEntry.addCumulatedReason(SignalReasons.OSCI_DUPLICATE_REF_ID_IN_COCO);
      return;
    }

    currentDocumentEntry.setMessageType(currentSource.osciMessage.getMessageType());
    // Without a process card bundle, no message id, subject or reception timestamp is set, and
    // signature identity checks later find no inspections.
    if (this.currentSource.processCardBundle != null) {
      currentDocumentEntry.setMessageID(this.currentSource.processCardBundle.getMessageId());
      currentDocumentEntry.setOSCISubject(this.currentSource.processCardBundle.getSubject());

      TimeStampDescription receptionTimeStamp = TimeStampDescription.Factory.createReceptionTimeStamp(this.currentSource.processCardBundle);

      currentDocumentEntry.setReceptionOnOSCIManager(receptionTimeStamp);

      // The reception timestamp may be null or lack a certificate; only when both are present is
      // its certificate added, owned by the timestamp provider.
      if (receptionTimeStamp != null && receptionTimeStamp.hasCertificate()) {
        FlatCertificate certificate = receptionTimeStamp.getCertificate();

        VIICertEntry timeStampCertEntry = new VIICertEntry(currentDocumentEntry, CertificateOwnerTypes.TIMESTAMP_PROVIDER, certificate);
        currentDocumentEntry.addOtherCertificateEntry(timeStampCertEntry);
      }
    }
    currentDocumentEntry.addAddressee(this.currentSource.osciMessage);

    if (this.controller instanceof OSCIController) {

      // When enabled, the first readable cipher certificate of the other authors becomes the
      // originator and the rest become further authors. For example, three authors whose second
      // certificate cannot be read give the list [A1, A3]: A1 is originator and A3 is the one
      // further author.
      if (((OSCIController) this.controller).doShowOtherAuthorsAsFurtherOriginators() &&
          this.currentSource.osciMessage.getOtherAuthors() != null &&
          this.currentSource.osciMessage.getOtherAuthors().length > 0) {

        List<X509Certificate> otherAuthorsCertList = new ArrayList<>();

        for (Author author : this.currentSource.osciMessage.getOtherAuthors()) {
          try {
            otherAuthorsCertList.add(author.getCipherCertificate());
          } catch (OSCIRoleException ex) {
            OSCIDocumentEntry.LOG.debug("Cannot parse cipher certificate of "
                    + this.currentSource.osciMessage.getOriginator(), ex);
          }
        }

        if (!otherAuthorsCertList.isEmpty()) {

          currentDocumentEntry.addOriginatorByCertificate(otherAuthorsCertList.get(0));
        }

        if (otherAuthorsCertList.size() > 1) {
          currentDocumentEntry.addFurtherAuthors(otherAuthorsCertList.subList(1, otherAuthorsCertList.size()));
        }
      }

      // Any failure while reading or evaluating the transport signature certificate is dropped, so
      // the entry then simply has no transport signature.
      if (((OSCIController) this.controller).isProcessingOfOSCITransportSignatureDesired()) {
        try {
          X509Certificate x509TSCert = this.currentSource.osciMessage.getOriginator().getSignatureCertificate();

          TransportSignatureCertEntry viiEntry = parseTransportSignature(x509TSCert);
          currentDocumentEntry.addOriginatorTransportSignature(viiEntry);
        } catch (Exception e) {
        }
      }
    }
    // Falls back to the message's own originator whenever none was set above: no OSCIController,
    // option off, or no readable author certificate.
    if (currentDocumentEntry.getOriginator() == null) {
      currentDocumentEntry.addOriginator(this.currentSource.osciMessage);
    }

    // Nachrichteninhalte parsen
    if (currentSource.osciMessage instanceof ContentPackageI) {
      // Only messages implementing ContentPackageI carry content. Each container is parsed
      // recursively, while each top-level encrypted data block only gets an entry, and nothing
      // here reads what it contains.
      for (ContentContainer coco : ((ContentPackageI) currentSource.osciMessage).getContentContainer()) {
        OSCIContentContainerEntry coCoEntry = OSCIContentContainerEntry.newInstance(coco, currentDocumentEntry);
        parseContentContainer(coCoEntry, new OSCICoCoDescriptor(coco));
      }
      for (EncryptedDataOSCI encryptedData : ((ContentPackageI) currentSource.osciMessage).getEncryptedData()) {
        OSCIEncryptedDataEntry.newInstance(encryptedData, currentDocumentEntry);
      }
    }
  }

  /**
   * Parses the signatures and contents of an OSCI ContentContainer
   *
   * @param cocoEntry the OSCIDocumentEntry to represent the ContentContainer
   * @param descriptor an OSCICoCoDescriptor of the ContentContainer
   * @throws Exception if an Exception occurs
   */
  private void parseContentContainer(OSCIContentContainerEntry cocoEntry, OSCICoCoDescriptor descriptor) throws Exception {

    // Signatures come first, then contents, then encrypted data; parseSignedAttachments runs last
    // because it walks the child entries the content loop creates.
    for (OSCISignature osciSignature : descriptor.getSignatures()) {
      VIISignatureEntry sigEntry = parseAndVerifyCoCoSignature(descriptor, osciSignature);
      cocoEntry.addSignatureEntry(sigEntry);
    }

    for (Content innerContent : descriptor.getContents()) {
      // Content type 0 is read as an attachment, 1 as a nested container parsed recursively, and 2
      // as streamed data; any other value is skipped without an entry.
      switch (innerContent.getContentType()) {
        case 0: {
          Attachment attachment = innerContent.getAttachment();
          OSCIDocumentEntry subEntry = OSCIAttachmentEntry.newInstance(attachment, cocoEntry);
          // The cached file is null when the attachment has no stream, since streamToTempFile
          // creates no file in that case.
          subEntry.setCachedFile(streamToTempFile(attachment));

          break;
        }
        case 1: {
          ContentContainer innerCoCo = innerContent.getContentContainer();
          OSCIContentContainerEntry subEntry = OSCIContentContainerEntry.newInstance(innerCoCo, cocoEntry);
          // Recursion depth follows the nesting of containers; each level runs its own signature
          // checks and attachment pass.
          parseContentContainer(subEntry, new OSCICoCoDescriptor(innerCoCo));
          break;
        }
        case 2: {
          OSCIDocumentEntry subEntry = OSCIDataEntry.newInstance(innerContent, cocoEntry);
          subEntry.setCachedFile(streamToTempFile(innerContent));
          break;
        }
        default:
          break;
      }
    }
    for (EncryptedDataOSCI innerEncryptedData : descriptor.getEncryptedData()) {
      OSCIEncryptedDataEntry.newInstance(innerEncryptedData, cocoEntry);
    }

    parseSignedAttachments(cocoEntry);
  }

  /**
   * Builds one signature entry: signature value and algorithm, integrity verdict, signer
   * certificate, and, when an inspection matches the signer, the identity results.
   */
  private VIISignatureEntry parseAndVerifyCoCoSignature(OSCICoCoDescriptor descriptor, OSCISignature osciSignature) throws Exception {
    OSCISignatureEntry sigEntry = new OSCISignatureEntry();
    // The value is null when it cannot be extracted; see getSignatureValue.
    sigEntry.setSignatureValue(getSignatureValue(osciSignature));
    sigEntry.setSignatureAlgorithm(descriptor.getSignatureAlgorithmOf(osciSignature));

    // integrity check
    SignatureChecks integrity = descriptor.checkSignature(osciSignature, vii.getSecurityProviderName());
    sigEntry.setIntegrityCheck(integrity);
    // Integrity maps to green when the check passed, yellow when it failed only for an unknown
    // algorithm, and red in all other cases.
    if (integrity.result) {
      sigEntry.setIntegrity(Signal.GREEN);
    } else if (integrity.noSuchAlgorithm) {
      sigEntry.setIntegrity(Signal.YELLOW);
      sigEntry.setIntegrityReason(SignalReasons.INTyellow);
    } else {
      sigEntry.setIntegrity(Signal.RED);
      sigEntry.setIntegrityReason(SignalReasons.INTred);
    }

    // certificate
    X509Certificate x509SignerCert = osciSignature.getSigner().getSignatureCertificate();
    Certificate certificate = Certificate.forX509(x509SignerCert);
    // A certificate that cannot be converted leaves the entry without author or identity data; a
    // red integrity verdict is kept, anything else is lowered to the signal of
    // INT_ESSCERT_IDyellow.
    if (certificate == null) {
      // problem with certificate
      if (!Signal.RED.equals(sigEntry.getIntegrity())) {
        sigEntry.setIntegrity(SignalReasons.INT_ESSCERT_IDyellow.getSignal());
        sigEntry.setIntegrityReason(SignalReasons.INT_ESSCERT_IDyellow);
      }
      return sigEntry;
    }
    VIICertEntry authorEntry = new VIICertEntry(sigEntry, CertificateOwnerTypes.SIGNER, certificate);
    sigEntry.setAuthor(authorEntry);

    // identity check
    VIIIdentityEntry idEntry = authorEntry.getIdentityObject();
    // Marked evaluated even when no inspection matches, in which case the identity fields keep
    // whatever defaults the entry has.
    idEntry.setEvaluated(true);
    if (this.currentSource.processCardBundle != null) {
      Inspection[] inspections = this.currentSource.processCardBundle.getInspections();
      // Picks, among the process card bundle's inspections, the one matching the signer's
      // certificate; null means none matched.
      InspectionExtension inspection = InspectionExtension.createForRole(x509SignerCert, inspections);
      if (inspection != null) {
        sigEntry.setInspection(inspection);
        sigEntry.setSigningTime(inspection.getDate());
        // The inspection date serves as the signing time and also as the identity verification
        // time. Index 0 of the result is the revocation state, 2 the chain integrity and 3 the
        // validity interval; index 1 is not used here.
        Signal[] reasons = inspection.getIdentityReason(certificate, sigEntry.getSigningTime());

        idEntry.setVerificationTime(sigEntry.getSigningTime());
        idEntry.setRevocationState(reasons[0]);
        idEntry.setChainIntegrity(reasons[2]);
        idEntry.setValidityInterval(reasons[3]);
        idEntry.setQuality(inspection.getQuality());
        idEntry.setCumulated(inspection.getIdentityResult());
        idEntry.setValidationMethods(inspection.getValidationMethods());
      }
    }

    return sigEntry;
  }

  /**
   * Does the same identity evaluation as parseAndVerifyCoCoSignature, but for the originator's
   * transport signature certificate and with no integrity check; the inspection date is stored
   * both on the entry and on its identity object.
   */
  private TransportSignatureCertEntry parseTransportSignature(X509Certificate transportSignatureCert) throws CertificateEncodingException, ParseException, OSCIRoleException {

    // certificate
    Certificate certificate = Certificate.forX509(transportSignatureCert);

    TransportSignatureCertEntry tsCertEntry = new TransportSignatureCertEntry(currentDocumentEntry, CertificateOwnerTypes.OSCI_TRANSPORT_SIGNATURE, certificate);

    // identity check
    VIIIdentityEntry idEntry = tsCertEntry.getIdentityObject();
    idEntry.setEvaluated(true);
    if (this.currentSource.processCardBundle != null) {
      Inspection[] inspections = this.currentSource.processCardBundle.getInspections();
      InspectionExtension inspection = InspectionExtension.createForRole(transportSignatureCert, inspections);
      if (inspection != null) {
        tsCertEntry.setVerificationTime(inspection.getDate());
        Signal[] reasons = inspection.getIdentityReason(certificate, inspection.getDate());

        idEntry.setVerificationTime(inspection.getDate());
        idEntry.setRevocationState(reasons[0]);
        idEntry.setChainIntegrity(reasons[2]);
        idEntry.setValidityInterval(reasons[3]);
        idEntry.setQuality(inspection.getQuality());
        idEntry.setCumulated(inspection.getIdentityResult());
        idEntry.setValidationMethods(inspection.getValidationMethods());

        idEntry.setCumulated(inspection.getIdentityResult());
      }
    }

    return tsCertEntry;
  }

  /**
   * Extracts the signature value from the OSCISignature
   *
   * @param osciSignature the OSCISignature
   * @return the base64 decoded signature value, or null if it cannot be extracted
   * @throws IOException if an IOException occurs
   */
  private byte[] getSignatureValue(OSCISignature osciSignature) throws IOException {

    // Any failure on the way, including a missing SignatureValue node, is swallowed, and the
    // method then returns null.
    byte[] signature = null;
    try {
      try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
        // The signature is serialized to XML and parsed again so its value can be read through the
        // DOM; the factory is set up against external entities before use.
        osciSignature.writeXML(baos);

        try (ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray())) {
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          SecurityUtils.protectFactoryAgainstXXE(dbf);
          DocumentBuilder db = dbf.newDocumentBuilder();
          Document document = db.parse(bais);

          XPath xpath = XPathFactory.newInstance("http://java.sun.com/jaxp/xpath/dom").newXPath();
          // Matching on local-name ignores the namespace prefix; the first SignatureValue element
          // in document order wins, and the text of its first child is Base64-decoded.
          Node node = (Node) xpath.evaluate("//child::*[local-name()='SignatureValue']", document, XPathConstants.NODE);

          signature = Base64.decode(node.getFirstChild().getNodeValue());
        }
      }

    } catch (Exception e) {
    }
    return signature;
  }

  private void parseSignedAttachments(OSCIDocumentEntry osciDocEntry) throws Exception {

    // This same list of child entries is handed to the context controller, so a nested parser can
    // see the sibling entries of the container.
    List<VIIDocumentEntry> entries = osciDocEntry.getDocumentChilds();
    for (VIIDocumentEntry dEntry : entries) {
      // The cast expects every child of an OSCI entry to be an OSCIDocumentEntry.
      OSCIDocumentEntry osciEntry = (OSCIDocumentEntry) dEntry;

      if (osciEntry.getType() == OSCIDocumentEntry.Type.ATT) {
        // The controller decides per attachment; the new parser reads the cached temp file and
        // shares this parser's temp file manager.
        if (controller.isProcessingDesiredFor(osciEntry.getCachedFile(), osciEntry)) {
          VIIParser parser = vii.newParser(osciEntry.getCachedFile(), super.tempFileManager);

          if (ControllerUtil.isContextDependentControllerAware(parser)) {
            Class ctxControllerClass = ControllerUtil.getContextControllerClass(parser);

            // True when the parser's context controller class is ContentAttachingController or one
            // of its supertypes, so a ContextContentAttachingController can be assigned to it.
            if (ctxControllerClass.isAssignableFrom(ContentAttachingController.class)) {
              ContextDependentControllerAware ctxCtrAwareParser = (ContextDependentControllerAware) parser;
              ctxCtrAwareParser.setContextDependentController(new ContextContentAttachingController(entries));
            }
          }
          // The attachment entry becomes the parent of whatever the nested parser produces.
          parser.parse(osciEntry);
        }
      }

    }
  }

  /**
   * Creates a temporary file on disk containing the content of the given Attachment
   *
   * @param attachment an Attachment
   * @return temporary File handle to read the content of the given Attachment
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws OSCIException if an OSCIException occurs
   */
  private File streamToTempFile(Attachment attachment) throws OSCIException, IOException {
    return streamToTempFile(attachment.getStream(), attachment.getRefID());
  }

  /**
   * Creates a temporary file on disk containing the content of the given Content
   *
   * @param content a Content
   * @return temporary File handle to read the content of the given Content
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws OSCIException if an OSCIException occurs
   */
  private File streamToTempFile(Content content) throws OSCIException, IOException {
    return streamToTempFile(content.getContentStream(), content.getRefID());
  }

  /**
   * Creates a temporary file on disk containing the content of the given InputStream
   *
   * @param stream a InputStream
   * @return temporary File handle to read the content of the given InputStream
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws OSCIException if an OSCIException occurs
   */
  private File streamToTempFile(InputStream stream, String fileName) throws OSCIException, IOException {
    // A null stream yields a null file and creates no temporary file.
    if (stream == null) {
      return null;
    }
    // The temp file is named from the content's refId through the shared temp file manager.
    File tempFile = tempFileManager.createNewTempFile(fileName);
    OutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(tempFile);
      StreamUtil.read(stream, outputStream);
    } finally {
      // Both streams are closed even when copying fails, so the content stream is consumed here
      // and cannot be read a second time.
      StreamUtil.close(stream);
      StreamUtil.close(outputStream);
    }
    return tempFile;
  }

  @Override
  public void setController(InnerStructureController controller) {
    this.controller = controller;

  }

  @Override
  public InnerStructureController getController() {
    return this.controller;
  }

}
