/*
 * Turns a PAdESDocumentEntry into report XML by extending the generic document pre-marshaller. The
 * constructor registers JAXB context paths and schema files for XMLDSig, XAdES and the PAdES
 * profile. preMarshall then runs the base step, marks the DocumentType as a PAdES document and
 * attaches a PAdESDocumentInfo element that carries the encryption flag.
 */
package de.dalrefen.vii.doctype.pades;

import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.pades.PAdESDocumentInfoType;
import bos.vr.profile.v1_3.pades.PAdESDocumentType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;

import javax.xml.bind.JAXBElement;

public class PAdESDocumentEntryPreMarshaller extends
		VIIDocumentEntryPreMarshaller<PAdESDocumentEntry> {

	public PAdESDocumentEntryPreMarshaller() {
		super(PAdESDocumentEntry.class);
		this.addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
		this.addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
		// PAdESSignatureInfoType refers to the XAdES SignaturePolicyIdentifier, so the XMLDSig and
		// XAdES paths and schemas are registered together with the PAdES ones.
		this.addContextPath(PAdESConstants.PADES_CONTEXT_PATH);
		this.addSchemaSource("xmldsig-core-schema.xsd");
		this.addSchemaSource("XAdES-1-3-2.xsd");
		this.addSchemaSource(PAdESConstants.PADES_SCHEMA_PATH);
	}

	@Override
	public void preMarshall(PAdESDocumentEntry doc, MarshallingContext context)
			throws PreMarshallerException {
		super.preMarshall(doc, context);
		// Looked up only after the base step has run.
		DocumentType documentType = context.getDoc(doc);
		documentType.setType(PAdESDocumentType.DOCUMENT.value());
		PAdESDocumentInfoType infoType = PAdESConstants.PADES_FACTORY.createPAdESDocumentInfoType();
		infoType.setIsDocumentEncrypted(doc.isDocumentEncrypted());
		JAXBElement<PAdESDocumentInfoType> info = PAdESConstants.PADES_FACTORY.createPAdESDocumentInfo(infoType);
		// Any content already in Other is replaced by a new container that holds only the PAdES
		// info.
		documentType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
		documentType.getOther().getAny().add(info);
	}

}
