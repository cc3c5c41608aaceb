package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vii.doctype.InnerStructureController;

/**
 * Optional questions of the OSCI parser to the controller.
 */
public interface OSCIController extends InnerStructureController {

  /**
   * @return true if the other authors of a message are to be shown as its originator and further
   *         authors
   */
  boolean doShowOtherAuthorsAsFurtherOriginators();

  /**
   * @return true if the certificate of the originator's transport signature is to be recorded with
   *         its inspection
   */
  boolean isProcessingOfOSCITransportSignatureDesired();
}
