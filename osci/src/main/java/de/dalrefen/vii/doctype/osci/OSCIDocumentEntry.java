package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.doctype.VIIDocumentEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Document node of an OSCI message or of one of its parts.
 */
public abstract class OSCIDocumentEntry extends VIIDocumentEntry {

  public static final Log LOG = LogFactory.getLog(OSCIDocumentEntry.class);

  /**
   * Kind of the part: message, content container, data, encrypted data or attachment.
   */
  public enum Type {
    MSG, COCO, DATA, ENC, ATT
  }

  private static final String TYPE = "de.dalrefen.vii.doctype.osci.type";

  protected OSCIDocumentEntry(VIIDocumentEntry parent, Type type) {
    super(parent);
    put(TYPE, type);
  }

  public Type getType() {
    return (Type) get(TYPE);
  }
}
