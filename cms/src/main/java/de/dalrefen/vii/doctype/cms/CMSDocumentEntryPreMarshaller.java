/*
 * Pre-marshaller that runs after the base VII document handling. It marks a CMSDocumentEntry's XML
 * document with the CMS document type URN and attaches a CMSDocumentInfo element that states
 * whether the signature is detached or enveloped.
 */
package de.dalrefen.vii.doctype.cms;

import bos.vr.profile.v1_3.cms.CMSDocumentInfoType;
import bos.vr.profile.v1_3.cms.CMSDocumentType;
import bos.vr.profile.v1_3.core.DocumentType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vii.doctype.VIIEntry;

public class CMSDocumentEntryPreMarshaller extends
		VIIDocumentEntryPreMarshaller<CMSDocumentEntry> {

	/**
	 * Registers the CMS JAXB package and schema, so that the CMSDocumentInfo element added below
	 * is known during marshalling.
	 */
	public CMSDocumentEntryPreMarshaller() {
		super(CMSDocumentEntry.class);
		addContextPath(CMSConstants.CMS_CONTEXT_PATH);
		addSchemaSource(CMSConstants.CMS_SCHEMA_PATH);
	}

	/**
	 * Requires an exact class match, so subclasses of CMSDocumentEntry are not handled by this
	 * pre-marshaller.
	 */
	public boolean supports(VIIEntry entry) {
		return CMSDocumentEntry.class.equals(entry.getClass());
	}

	@Override
	public void preMarshall(CMSDocumentEntry doc, MarshallingContext context)
			throws PreMarshallerException {
		super.preMarshall(doc, context);
		DocumentType docType = context.getDoc(doc);
		docType.setType(CMSDocumentType.DOCUMENTTYPE.value());

		CMSDocumentInfoType info = CMSConstants.CMS_FACTORY
				.createCMSDocumentInfoType();
		info.setSignatureType(SignatureTypeTypeUtil.valueOf(doc.isDetached()));

		// A new anyType container is set as Other, and the CMS info element is then added to its
		// any list.
		docType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY
				.createAnyType());
		docType.getOther().getAny()
				.add(CMSConstants.CMS_FACTORY.createCMSDocumentInfo(info));
	}

}
