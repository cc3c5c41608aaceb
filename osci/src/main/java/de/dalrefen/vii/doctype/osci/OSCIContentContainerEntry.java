package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.osci.osci12.messageparts.ContentContainer;

/**
 * A content container; its signatures and contents are added by the parser. The name is the
 * container's refID.
 */
public class OSCIContentContainerEntry extends OSCIDocumentEntry {

  public OSCIContentContainerEntry(OSCIDocumentEntry parent) {
    super(parent, Type.COCO);
  }

  public static OSCIContentContainerEntry newInstance(ContentContainer contentContainer, OSCIDocumentEntry parent) {
    OSCIContentContainerEntry entry = new OSCIContentContainerEntry(parent);
    entry.setFilename(contentContainer.getRefID());
    return entry;
  }

  @Override
  public Description getDocumentDescription() {
    return new DescriptionLocalizableCaption(OSCIConstants.DOCTYPE_CONTENT_CONTAINER, getFilename(),
        OSCIConstants.RESOURCE_BUNDLE_BASENAME);
  }
}
