package de.dalrefen.vii.doctype.osci;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.x509.X509CertEntry;

/**
 * The certificate of the originator's transport signature, inspected at the time of its
 * inspection on the OSCI manager (set as its verification time).
 */
public class TransportSignatureCertEntry extends X509CertEntry {

  public TransportSignatureCertEntry(VIIEntry parent, Description certificateType, FlatCertificate cert) {
    super(parent, certificateType, cert);
  }
}
