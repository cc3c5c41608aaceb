package de.dalrefen.vii.doctype.osci;

import de.osci.osci12.messageparts.ProcessCardBundle;
import de.osci.osci12.messagetypes.StoredMessage;

public final class OSCIUtil {

  private OSCIUtil() {
  }

  /**
   * @return the process card bundle of the message, or null if it has none
   */
  public static ProcessCardBundle getProcessCardBundle(StoredMessage message) {
    return message.getProcessCardBundle();
  }
}
