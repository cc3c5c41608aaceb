/*
 * Prepares an x509 document entry for XML output. The constructor registers the x509 JAXB package
 * and schema. preMarshall runs the base step and sets the fixed x509 document type; when other
 * certificates exist, it builds one X509DocumentInfo element from the first of them and makes it
 * the sole content of the document's Other element.
 */
package de.dalrefen.vii.doctype.x509;

import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.x509.X509DocumentInfoType;
import bos.vr.profile.v1_3.x509.X509DocumentType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIISignatureEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.doctype.VIICertEntry;

public class X509DocumentEntryPreMarshaller extends VIIDocumentEntryPreMarshaller<X509DocumentEntry> {

    public X509DocumentEntryPreMarshaller() {
        super(X509DocumentEntry.class);
        addContextPath(X509Constants.X509_CONTEXT_PATH);
        addSchemaSource(X509Constants.X509_SCHEMA_PATH);
    }

    @Override
    public void preMarshall(X509DocumentEntry doc, MarshallingContext context) throws PreMarshallerException {
        super.preMarshall(doc, context);

        DocumentType docType = context.getDoc(doc);
        docType.setType(X509DocumentType.DOCUMENTTYPE.value());

        if (doc.hasOtherCertificates()) {
            X509DocumentInfoType info = X509Constants.X509_FACTORY.createX509DocumentInfoType();
            VIICertEntry cert = doc.getOtherCertificates().get(0);
            // The certificate is pre-marshalled before its XML object and its validations are read
            // back from the context.
            preMarshal(cert, context);

            info.setCertificate(context.getCert(cert));
            CertificateValidationType validations[] = VIISignatureEntryPreMarshaller.orderCertificateValidations(cert, context);
            // Slot 0 of the ordered array becomes the validation and slot 1 the re-validation.
            info.setCertificateValidation(validations[0]);
            info.setCertificateReValidation(validations[1]);
            info.setVerificationTime(XMLGregorianCalenderUtil.forDate(cert.getVerificationTime()));
            // Replaces any earlier Other content with a new any-type container.
            docType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
            docType.getOther().getAny().add(X509Constants.X509_FACTORY.createX509DocumentInfo(info));
        }
    }
}
