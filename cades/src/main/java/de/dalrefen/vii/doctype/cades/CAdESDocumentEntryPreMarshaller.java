/*
 * Prepares a CAdES document entry for XML output. The constructor registers the JAXB context paths
 * and schema files for XMLDSig, XAdES, the CMS profile and the CAdES profile, and preMarshall
 * fills the document element that the marshalling context holds for the entry.
 */
package de.dalrefen.vii.doctype.cades;

import bos.vr.profile.v1_3.cades.CAdESDocumentInfoType;
import bos.vr.profile.v1_3.cades.CAdESDocumentType;
import bos.vr.profile.v1_3.core.DocumentType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vii.doctype.cms.CMSConstants;
import de.dalrefen.vii.doctype.cms.SignatureTypeTypeUtil;

public class CAdESDocumentEntryPreMarshaller extends
		VIIDocumentEntryPreMarshaller<CAdESDocumentEntry> {

	public CAdESDocumentEntryPreMarshaller() {
		super(CAdESDocumentEntry.class);
		addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
		addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
		addContextPath(CMSConstants.CMS_CONTEXT_PATH);
		addContextPath(CAdESConstants.CADES_CONTEXT_PATH);
		addSchemaSource("xmldsig-core-schema.xsd");
		addSchemaSource("XAdES-1-3-2.xsd");
		addSchemaSource("bos-vr-profile-cms-v1.3.xsd");
		addSchemaSource("bos-vr-profile-cades-v1.3.xsd");
	}

	@Override
	public void preMarshall(CAdESDocumentEntry doc, MarshallingContext context) 
		throws PreMarshallerException {
		// The generic document data is filled first; the context's document element for this entry
		// is then read and extended.
		super.preMarshall(doc, context);
		DocumentType docType = context.getDoc(doc);
		docType.setType(CAdESDocumentType.DOCUMENTTYPE.value());
		CAdESDocumentInfoType info = CAdESConstants.CADES_FACTORY.createCAdESDocumentInfoType();
		// The signature type comes from the entry's detached flag, and the info block is placed as
		// the only item of a fresh Other container.
		info.setSignatureType(SignatureTypeTypeUtil.valueOf(doc.isDetached()));
		docType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
		docType.getOther().getAny().add(CAdESConstants.CADES_FACTORY.createCAdESDocumentInfo(info));
	}
}
