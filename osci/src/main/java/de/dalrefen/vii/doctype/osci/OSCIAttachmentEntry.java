package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.osci.osci12.messageparts.Attachment;

/**
 * Attachment of a content container. The name is the attachment's refID; the parser caches the
 * attachment in a file and may parse it as a child document.
 */
public class OSCIAttachmentEntry extends OSCIDocumentEntry {

  private static final String MIME_TYPE = "de.dalrefen.vii.doctype.osci.mimeType";

  public OSCIAttachmentEntry(OSCIDocumentEntry parent) {
    super(parent, Type.ATT);
  }

  public static OSCIAttachmentEntry newInstance(Attachment attachment, OSCIDocumentEntry parent) {
    OSCIAttachmentEntry entry = new OSCIAttachmentEntry(parent);
    entry.setFilename(attachment.getRefID());
    entry.put(MIME_TYPE, attachment.getMimeType());
    return entry;
  }

  /**
   * @return the media type of the attachment, or null if it has none
   */
  public String getMimeType() {
    return (String) get(MIME_TYPE);
  }

  @Override
  public Description getDocumentDescription() {
    return new DescriptionLocalizableCaption(OSCIConstants.DOCTYPE_ATTACHMENT, getFilename(),
        OSCIConstants.RESOURCE_BUNDLE_BASENAME);
  }
}
