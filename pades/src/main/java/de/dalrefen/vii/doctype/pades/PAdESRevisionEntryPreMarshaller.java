/*
 * Prepares revision entries for XML marshalling. It registers the XML signature, XAdES and PAdES
 * context paths and schemas, and pairs the outermost-revision reason with its profile status
 * message.
 */
package de.dalrefen.vii.doctype.pades;

import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.pades.PAdESDocumentType;
import bos.vr.profile.v1_3.pades.PAdESStatusMessageEnum;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;

public class PAdESRevisionEntryPreMarshaller extends VIIDocumentEntryPreMarshaller<PAdESRevisionEntry> {

	public PAdESRevisionEntryPreMarshaller() {
		super(PAdESRevisionEntry.class);
		addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
		addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
		addContextPath(PAdESConstants.PADES_CONTEXT_PATH);
		addSchemaSource("xmldsig-core-schema.xsd");
		addSchemaSource("XAdES-1-3-2.xsd");
		addSchemaSource("bos-vr-profile-pades-v1.3.xsd");
		// Pairs this signal reason with the status message value of
		// REVISION_OUTERMOSTREVISIONUNSIGNED.
		putVerificationResult(PAdESSignalReasons.OUTERMOST_SIGNATURE_REV_NOT_LAST_REV, PAdESStatusMessageEnum.REVISION_OUTERMOSTREVISIONUNSIGNED.value());
	}

	@Override
	public void preMarshall(PAdESRevisionEntry doc, MarshallingContext context)
			throws PreMarshallerException {
		// The generic entry marshalling runs first. Afterwards the document type the context holds
		// for this entry is marked as a revision.
		super.preMarshall(doc, context);
		DocumentType documentType = context.getDoc(doc);
		documentType.setType(PAdESDocumentType.REVISION.value());
	}

}
