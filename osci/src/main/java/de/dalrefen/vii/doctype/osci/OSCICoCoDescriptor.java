package de.dalrefen.vii.doctype.osci;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.osci.osci12.OSCIException;
import de.osci.osci12.messageparts.Content;
import de.osci.osci12.messageparts.ContentContainer;
import de.osci.osci12.messageparts.EncryptedDataOSCI;
import de.osci.osci12.messageparts.OSCISignature;

import java.security.NoSuchAlgorithmException;

/**
 * The parts of a content container and the check of its signatures.
 */
public class OSCICoCoDescriptor {

  private final ContentContainer contentContainer;

  public OSCICoCoDescriptor(ContentContainer contentContainer) {
    this.contentContainer = contentContainer;
  }

  public OSCISignature[] getSignatures() {
    return contentContainer.getSignatures();
  }

  public Content[] getContents() {
    return contentContainer.getContents();
  }

  public EncryptedDataOSCI[] getEncryptedData() {
    return contentContainer.getEncryptedData();
  }

  /**
   * @return the algorithm of the signature's SignatureMethod, or null if it is unknown
   */
  public SignatureAlgorithm getSignatureAlgorithmOf(OSCISignature signature) {
    return AlgorithmService.getSignatureForURI(signature.getSignatureAlgorithm());
  }

  /**
   * Checks the signature. A signature that cannot be checked gives a false result, so one bad
   * signature does not stop the parsing of the message.
   *
   * @param provider name of the security provider; the OSCI library verifies with the provider that
   *        OSCIParser handed to it, which is this one
   */
  public SignatureChecks checkSignature(OSCISignature signature, String provider) {
    SignatureChecks checks = new SignatureChecks();
    try {
      checks.result = contentContainer.checkSignature(signature);
    } catch (NoSuchAlgorithmException e) {
      OSCIDocumentEntry.LOG.warn("Unknown algorithm in signature of content container " + contentContainer.getRefID(), e);
      checks.noSuchAlgorithm = true;
    } catch (OSCIException e) {
      OSCIDocumentEntry.LOG.warn("Cannot check signature of content container " + contentContainer.getRefID(), e);
    }
    return checks;
  }
}
