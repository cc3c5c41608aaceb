package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.osci.osci12.messageparts.Content;

/**
 * Data content of a content container. The name is the content's refID; the parser caches the
 * data in a file.
 */
public class OSCIDataEntry extends OSCIDocumentEntry {

  public OSCIDataEntry(OSCIDocumentEntry parent) {
    super(parent, Type.DATA);
  }

  public static OSCIDataEntry newInstance(Content content, OSCIDocumentEntry parent) {
    OSCIDataEntry entry = new OSCIDataEntry(parent);
    entry.setFilename(content.getRefID());
    return entry;
  }

  @Override
  public Description getDocumentDescription() {
    return new DescriptionLocalizableCaption(OSCIConstants.DOCTYPE_DATA, getFilename(),
        OSCIConstants.RESOURCE_BUNDLE_BASENAME);
  }
}
