/*
 * Encrypted data becomes an entry whose other certificates are the certificates it is encrypted
 * for, each with the owner type DECIPHERER. newInstance sets no filename, unlike the other part
 * entries.
 */
package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.osci.osci12.messageparts.EncryptedDataOSCI;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Encrypted data of a message or content container; it is never decrypted. The certificates it is
 * encrypted for are its other certificates.
 */
public class OSCIEncryptedDataEntry extends OSCIDocumentEntry {

  public OSCIEncryptedDataEntry(OSCIDocumentEntry parent) {
    super(parent, Type.ENC);
  }

  public static OSCIEncryptedDataEntry newInstance(EncryptedDataOSCI encryptedData, OSCIDocumentEntry parent)
      throws CertificateEncodingException, ParseException {
    OSCIEncryptedDataEntry entry = new OSCIEncryptedDataEntry(parent);
    // Certificate.forX509 may throw a CertificateEncodingException or a ParseException for a
    // certificate. Either one ends newInstance, and no entry is returned.
    for (X509Certificate reader : encryptedData.getReaderCertificates()) {
      entry.addOtherCertificateEntry(new VIICertEntry(entry, CertificateOwnerTypes.DECIPHERER, Certificate.forX509(reader)));
    }
    return entry;
  }

  @Override
  public Description getDocumentDescription() {
    // The caption uses whatever filename is set on the entry after it is created.
    return new DescriptionLocalizableCaption(OSCIConstants.DOCTYPE_ENCRYPTED_DATA, getFilename(),
        OSCIConstants.RESOURCE_BUNDLE_BASENAME);
  }
}
