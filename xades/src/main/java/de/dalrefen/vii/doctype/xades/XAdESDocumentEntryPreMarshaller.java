/*
 * Prepares XAdES document entries for marshalling. The constructor registers JAXB context paths
 * and schema files for XML-DSig, XAdES, the profile's XML signature part and its XAdES extension.
 * preMarshall stamps each entry's document type with the profile's XAdES document type URN.
 */
package de.dalrefen.vii.doctype.xades;

import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.xades.XAdESDocumentType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureConstants;

public class XAdESDocumentEntryPreMarshaller extends VIIDocumentEntryPreMarshaller<XAdESDocumentEntry> {

    public XAdESDocumentEntryPreMarshaller() {
        super(XAdESDocumentEntry.class);
        addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
        addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
        addContextPath(XMLSignatureConstants.XMLSIGNATURE_CONTEXT_PATH);
        // Context path of the generated bos.vr.profile.v1_3.xades package, paired with
        // XADES_SCHEMA_PATH below.
        addContextPath(XAdESConstants.XADES_CONTEXT_PATH);
        addSchemaSource("xmldsig-core-schema.xsd");
        addSchemaSource("XAdES-1-3-2.xsd");
        addSchemaSource("bos-vr-profile-xmlsignature-v1.3.xsd");
        addSchemaSource(XAdESConstants.XADES_SCHEMA_PATH);
    }

    @Override
    public void preMarshall(XAdESDocumentEntry doc, MarshallingContext context) throws PreMarshallerException {
        // Base processing runs first. The entry's DocumentType is then fetched from the context
        // and its type is replaced with the XAdES value.
        super.preMarshall(doc, context);
        DocumentType documentType = context.getDoc(doc);
        documentType.setType(XAdESDocumentType.DOCUMENTTYPE.value());
    }
}
