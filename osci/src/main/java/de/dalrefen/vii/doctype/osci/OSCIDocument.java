package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.doctype.SourceDocument;
import de.osci.osci12.messageparts.ProcessCardBundle;
import de.osci.osci12.messagetypes.StoredMessage;

import java.io.File;

/**
 * Source document for a stored OSCI message, backed either by a loaded message or by a file.
 */
public class OSCIDocument extends SourceDocument {

  public StoredMessage osciMessage;
  /**
   * Set by the parser; null for a message without process card bundle.
   */
  public ProcessCardBundle processCardBundle;

  /**
   * Used when the message is already loaded. There is no file, so the superclass gets null.
   */
  public OSCIDocument(StoredMessage message) {
    super((File) null);
    osciMessage = message;
  }

  /**
   * The message stays null here. The parser loads the file later.
   */
  public OSCIDocument(File file) {
    super(file);
  }
}
