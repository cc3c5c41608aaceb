/*
 * For each OSCI entry, the generic pre-marshalling runs first, and then the entry's DocumentType
 * in the report is completed. Its OSCI document type is taken from the entry's Type. Messages,
 * encrypted data and attachments also get an info element, placed in a new any-type Other
 * container. Certificates named in an info element are pre-marshalled before they are referenced.
 * The constructor adds the OSCI package and schema to those of the base pre-marshaller, because
 * the info objects come from that package's factory.
 */
package de.dalrefen.vii.doctype.osci;

import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.core.X509CertificateType;
import bos.vr.profile.v1_3.osci.OSCIAttachmentInfoType;
import bos.vr.profile.v1_3.osci.OSCIDocumentType;
import bos.vr.profile.v1_3.osci.OSCIEncryptedDataInfoType;
import bos.vr.profile.v1_3.osci.OSCIMessageInfoType;
import bos.vr.profile.v1_3.osci.OSCIMessageType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.osci.osci12.messagetypes.StoredMessage;

/**
 * Writes the OSCI document type of every OSCI entry and the OSCI info of messages, attachments
 * and encrypted data into the Other container of the document.
 */
public class OSCIDocumentEntryPreMarshaller extends VIIDocumentEntryPreMarshaller<OSCIDocumentEntry> {

  public OSCIDocumentEntryPreMarshaller() {
    super(OSCIDocumentEntry.class);
    addContextPath(OSCIConstants.OSCI_CONTEXT_PATH);
    addSchemaSource(OSCIConstants.OSCI_SCHEMA_PATH);
  }

  @Override
  public void preMarshall(OSCIDocumentEntry doc, MarshallingContext context) throws PreMarshallerException {
    // The DocumentType read from the context below is the one completed here, so the generic step
    // must run before it.
    super.preMarshall(doc, context);

    DocumentType docType = context.getDoc(doc);
    // info stays null for content containers and data, and for a message without message id; these
    // get no Other container.
    Object info = null;
    switch (doc.getType()) {
      case MSG:
        docType.setType(OSCIDocumentType.MESSAGE.value());
        info = createMessageInfo((OSCIMessageEntry) doc, context);
        break;
      case COCO:
        docType.setType(OSCIDocumentType.CONTENTCONTAINER.value());
        break;
      case DATA:
        docType.setType(OSCIDocumentType.DATA.value());
        break;
      case ENC:
        docType.setType(OSCIDocumentType.ENCRYPTEDDATA.value());
        OSCIEncryptedDataInfoType encryptedDataInfo = OSCIConstants.OSCI_FACTORY.createOSCIEncryptedDataInfoType();
        // Each certificate the data is encrypted for becomes one EncryptedFor element. With no
        // certificates, the list stays empty, but the info is still written.
        for (VIICertEntry reader : doc.getOtherCertificates()) {
          encryptedDataInfo.getEncryptedFor().add(getCertificate(reader, context));
        }
        info = OSCIConstants.OSCI_FACTORY.createOSCIEncryptedDataInfo(encryptedDataInfo);
        break;
      case ATT:
        docType.setType(OSCIDocumentType.ATTACHMENT.value());
        OSCIAttachmentInfoType attachmentInfo = OSCIConstants.OSCI_FACTORY.createOSCIAttachmentInfoType();
        // The cast relies on ATT entries being OSCIAttachmentEntry objects, whose constructor sets
        // that type. A null media type leaves the info without one.
        attachmentInfo.setMimeType(((OSCIAttachmentEntry) doc).getMimeType());
        info = OSCIConstants.OSCI_FACTORY.createOSCIAttachmentInfo(attachmentInfo);
        break;
      default:
        break;
    }
    if (info != null) {
      // A new container is set each time, so the info element is its only content.
      docType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
      docType.getOther().getAny().add(info);
    }
  }

  /**
   * @return the message info, or null for a message that was not read or has no message id (which
   *         the info requires)
   */
  private Object createMessageInfo(OSCIMessageEntry message, MarshallingContext context) {
    if (message.getMessageID() == null) {
      return null;
    }
    OSCIMessageInfoType info = OSCIConstants.OSCI_FACTORY.createOSCIMessageInfoType();
    info.setMessageID(message.getMessageID());
    // Message types are mapped in getMessageType: for example, StoredMessage.STORE_DELIVERY gives
    // STOREDELIVERY, and any unlisted value gives UNKNOWN.
    info.setMessageType(getMessageType(message.getMessageType()));
    info.setSubject(message.getOSCISubject());
    if (message.getReceptionOnOSCIManager() != null) {
      info.setReceptionOnServer(XMLGregorianCalenderUtil.forDate(message.getReceptionOnOSCIManager().getDate()));
    }
    // Any of these three parties may be absent. getCertificate then returns null, and the element
    // is left unset.
    info.setReceptionOnServerTimeStampProvider(getCertificate(message.getReceptionTimeStampProvider(), context));
    info.setAddressee(getCertificate(message.getAddressee(), context));
    info.setOriginator(getCertificate(message.getOriginator(), context));
    return OSCIConstants.OSCI_FACTORY.createOSCIMessageInfo(info);
  }

  /**
   * The certificate is pre-marshalled first, so that the IDREF points to a certificate of the
   * report.
   */
  private X509CertificateType getCertificate(VIICertEntry cert, MarshallingContext context) {
    if (cert == null) {
      return null;
    }
    preMarshal(cert, context);
    return context.getCert(cert);
  }

  private static OSCIMessageType getMessageType(int messageType) {
    switch (messageType) {
      case StoredMessage.ACCEPT_DELIVERY:
        return OSCIMessageType.ACCEPTDELIVERY;
      case StoredMessage.FORWARD_DELIVERY:
        return OSCIMessageType.FORWARDDELIVERY;
      case StoredMessage.MEDIATE_DELIVERY:
        return OSCIMessageType.MEDIATEDELIVERY;
      case StoredMessage.PROCESS_DELIVERY:
        return OSCIMessageType.PROCESSDELIVERY;
      case StoredMessage.RESPONSE_TO_FETCH_DELIVERY:
        return OSCIMessageType.RESPONSETOFETCHDELIVERY;
      case StoredMessage.RESPONSE_TO_MEDIATE_DELIVERY:
        return OSCIMessageType.RESPONSETOMEDIATEDELIVERY;
      case StoredMessage.RESPONSE_TO_PROCESS_DELIVERY:
        return OSCIMessageType.RESPONSETOPROCESSDELIVERY;
      case StoredMessage.STORE_DELIVERY:
        return OSCIMessageType.STOREDELIVERY;
      default:
        return OSCIMessageType.UNKNOWN;
    }
  }
}
