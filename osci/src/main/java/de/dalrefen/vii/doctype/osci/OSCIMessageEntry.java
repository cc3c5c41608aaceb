package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.osci.osci12.messagetypes.StoredMessage;
import de.osci.osci12.roles.OSCIRoleException;
import de.osci.osci12.roles.Originator;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

/**
 * An OSCI message. The parties are other certificates of the entry, told apart by their owner type:
 * addressee and originator by their cipher certificates, further authors, the transport signature
 * certificate and the time-stamp provider of the reception.
 */
public class OSCIMessageEntry extends OSCIDocumentEntry {

  private static final String ERROR_CODE = "de.dalrefen.vii.doctype.osci.errorCode";
  private static final String DOUBLE_REF_ID = "de.dalrefen.vii.doctype.osci.doubleRefId";
  private static final String MESSAGE_TYPE = "de.dalrefen.vii.doctype.osci.messageType";
  private static final String MESSAGE_ID = "de.dalrefen.vii.doctype.osci.messageId";
  private static final String SUBJECT = "de.dalrefen.vii.doctype.osci.subject";
  private static final String RECEPTION = "de.dalrefen.vii.doctype.osci.receptionOnOSCIManager";

  public OSCIMessageEntry(VIIDocumentEntry parent) {
    super(parent, Type.MSG);
  }

  public static OSCIMessageEntry newInstance(VIIDocumentEntry parent) {
    return new OSCIMessageEntry(parent);
  }

  @Override
  public Description getDocumentDescription() {
    return new DescriptionLocalizableCaption(OSCIConstants.DOCTYPE_MESSAGE, getFilename(),
        OSCIConstants.RESOURCE_BUNDLE_BASENAME);
  }

  /**
   * @return the error code of the OSCI library if the message could not be read, else null
   */
  public String getOSCISErrorCode() {
    return (String) get(ERROR_CODE);
  }

  public void setOSCISErrorCode(String errorCode) {
    put(ERROR_CODE, errorCode);
  }

  /**
   * @return the refID that several contents of one content container share, else null
   */
  public String getOSCISDoubleRefIds() {
    return (String) get(DOUBLE_REF_ID);
  }

  public void setOSCISDoubleRefIds(String refId) {
    put(DOUBLE_REF_ID, refId);
  }

  /**
   * @return one of the message type constants of StoredMessage, or null if the message was not read
   */
  public Integer getMessageType() {
    return (Integer) get(MESSAGE_TYPE);
  }

  public void setMessageType(int messageType) {
    put(MESSAGE_TYPE, messageType);
  }

  public String getMessageID() {
    return (String) get(MESSAGE_ID);
  }

  public void setMessageID(String messageId) {
    put(MESSAGE_ID, messageId);
  }

  public String getOSCISubject() {
    return (String) get(SUBJECT);
  }

  public void setOSCISubject(String subject) {
    put(SUBJECT, subject);
  }

  /**
   * @return the reception time on the OSCI manager, or null if the message was not received
   */
  public TimeStampDescription getReceptionOnOSCIManager() {
    return (TimeStampDescription) get(RECEPTION);
  }

  public void setReceptionOnOSCIManager(TimeStampDescription reception) {
    put(RECEPTION, reception);
  }

  /**
   * Adds the addressee's cipher certificate; a message without it gets no addressee.
   */
  public void addAddressee(StoredMessage message) throws CertificateEncodingException, ParseException {
    if (message.getAddressee() == null) {
      return;
    }
    try {
      addCertificate(CertificateOwnerTypes.OSCI_ADDRESSEE, message.getAddressee().getCipherCertificate());
    } catch (OSCIRoleException e) {
      LOG.debug("Message without cipher certificate of the addressee", e);
    }
  }

  /**
   * Adds the originator's cipher certificate; a message without it gets no originator.
   */
  public void addOriginator(StoredMessage message) throws CertificateEncodingException, ParseException {
    Originator originator = message.getOriginator();
    if (originator == null) {
      return;
    }
    try {
      addCertificate(CertificateOwnerTypes.OSCI_ORIGINATOR, originator.getCipherCertificate());
    } catch (OSCIRoleException e) {
      LOG.debug("Message without cipher certificate of the originator", e);
    }
  }

  public void addOriginatorByCertificate(X509Certificate certificate) throws CertificateEncodingException, ParseException {
    addCertificate(CertificateOwnerTypes.OSCI_ORIGINATOR, certificate);
  }

  public void addFurtherAuthors(List<X509Certificate> certificates) throws CertificateEncodingException, ParseException {
    for (X509Certificate certificate : certificates) {
      addCertificate(CertificateOwnerTypes.OSCI_OTHER_AUTHOR, certificate);
    }
  }

  public void addOriginatorTransportSignature(TransportSignatureCertEntry certEntry) {
    addOtherCertificateEntry(certEntry);
  }

  /**
   * @return the originator, or null if none was added
   */
  public VIICertEntry getOriginator() {
    return getOtherCertificate(CertificateOwnerTypes.OSCI_ORIGINATOR);
  }

  /**
   * @return the addressee, or null if none was added
   */
  public VIICertEntry getAddressee() {
    return getOtherCertificate(CertificateOwnerTypes.OSCI_ADDRESSEE);
  }

  /**
   * @return the provider of the cryptographic reception time-stamp, or null
   */
  public VIICertEntry getReceptionTimeStampProvider() {
    return getOtherCertificate(CertificateOwnerTypes.TIMESTAMP_PROVIDER);
  }

  private void addCertificate(Description ownerType, X509Certificate certificate) throws CertificateEncodingException, ParseException {
    addOtherCertificateEntry(new VIICertEntry(this, ownerType, Certificate.forX509(certificate)));
  }

  private VIICertEntry getOtherCertificate(Description ownerType) {
    for (VIICertEntry certEntry : getOtherCertificates()) {
      Description type = certEntry.getCertificateOwnerType();
      // by text, as a response loaded from JSON holds equal owner types, not the same ones
      if (type != null && ownerType.getDescription(Locale.ROOT).equals(type.getDescription(Locale.ROOT))) {
        return certEntry;
      }
    }
    return null;
  }
}
