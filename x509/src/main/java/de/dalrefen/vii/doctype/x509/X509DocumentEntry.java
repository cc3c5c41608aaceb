/*
 * Document entry for an x509 document. It is described by the x509 doctype key, its file name and
 * the message bundle, and it is dumped together with its other certificates.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.IOException;
import java.util.List;

public class X509DocumentEntry extends VIIDocumentEntry {

    public X509DocumentEntry(VIIDocumentEntry parent) {
        super(parent);
    }

    @Override
    public Description getDocumentDescription() {
        return new DescriptionLocalizableCaption(
                X509Constants.DOCTYPE,
                getFilename(),
                X509Constants.RESOURCE_BUNDLE_BASENAME);
    }

    protected void dumpPrivateAttributes(DumpWriter w) throws IOException {
        super.dumpPrivateAttributes(w);

        List<VIICertEntry> childDocs = getOtherCertificates();
        // For a null or empty list, only the base attributes are dumped.
        if (childDocs == null || childDocs.isEmpty()) {
            return;
        }

        for (VIICertEntry childDoc : childDocs) {
            // Each certificate dump starts on its own line after the base attributes.
            w.newLine();
            childDoc.dump(w);
        }
    }

}
