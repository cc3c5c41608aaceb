/*
 * Source for the x509 parser: either an already decoded certificate with no file, or a file that
 * still has to be read.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.doctype.SourceDocument;

import java.io.File;

public class X509Document extends SourceDocument {
    public FlatCertificate cert;

    public X509Document(FlatCertificate _cert) {
        super(null);
        cert = _cert;
    }

    public X509Document(File _file) {
        super(_file);
    }
}
