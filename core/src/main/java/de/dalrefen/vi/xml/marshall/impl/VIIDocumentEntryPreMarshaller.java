/*
 * Builds the XML document element for one document entry, recursing into nested documents and
 * signatures. preMarshall creates a DocumentType and registers it in the shared
 * MarshallingContext. It then pre-marshals each child entry and attaches the element the context
 * holds for it: a document element for child documents, and for signatures a signature element or,
 * failing that, a timestamp element. The file bytes are embedded only when the options enable
 * content marshalling and the cached file exists within the configured size limit.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.core.UnknownDocumentType;

import de.dalrefen.ci.StreamUtil;
import de.dalrefen.vi.xml.marshall.AbstractPreMarshaller;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VIIDocumentEntryPreMarshaller<TYPE extends VIIDocumentEntry>
		extends AbstractPreMarshaller<TYPE> {

	public VIIDocumentEntryPreMarshaller(Class<TYPE> supports) {
		super(supports);
	}

	@Override
	public void preMarshall(TYPE doc, MarshallingContext context)
			throws PreMarshallerException {
		DocumentType docType = preMarshallDocument(doc, context);
		// The element is registered before the children are visited, so this document is already
		// mapped in the context while its descendants are pre-marshalled.
		context.putDoc(doc, docType);
		for (VIIDocumentEntry docChild : doc.getDocumentChilds()) {
			preMarshal(docChild, context);
			docType.getDocumentChildren().add(context.getDoc(docChild));
		}
		for (VIISignatureEntry signature : doc.getSignatureChilds()) {
			preMarshal(signature, context);
			SignatureType sig = context.getSig(signature);
			// The timestamp pre-marshaller stores its result with putTsp, not putSig, so getSig
			// finds nothing for a timestamp entry and the element is read with getTsp instead; any
			// other signature with no stored element is left out.
			if (sig != null) {
				docType.getSignatures().add(sig);
			} else if (signature instanceof VIITimestampSignatureEntry) {
				docType.getSignatures().add(context.getTsp(
						(VIITimestampSignatureEntry) signature));
			}
		}
	}

	private DocumentType preMarshallDocument(TYPE doc,
			MarshallingContext context) {
		DocumentType docType = new DocumentType();
		docType.setCumulated(
				getVerificationResult(doc.getFirstCumulatedReason()));
		docType.setId(IdGenerator.generate(doc));
		docType.setName(doc.getFilename());
		// Content is read from the cached file only after the size and existence checks have
		// passed, so a large file is never loaded into memory.
		if (doMarshallDocumentContent(doc, context)) {
			byte[] content = getFileContent(doc.getCachedFile());
			docType.setDocumentContent(content);
		}
		// The type is always set to UNKNOWN, whatever the document's filename or content.
		docType.setType(UnknownDocumentType.UNKNOWN.value());
		return docType;
	}

	private boolean doMarshallDocumentContent(TYPE doc,
			MarshallingContext context) {
		// Example: with a maximum of 1000 bytes, a 1000-byte file is embedded and a 1001-byte file
		// is not; a null or missing cached file also yields false.
		if (context.getOptions().marshallDocumentContent) {
			File cachedFile = doc.getCachedFile();
			if (cachedFile != null
					&& cachedFile.exists()
					&& (cachedFile.length() <= context.getOptions()
							.marshalledDocumentContentSizeMaximumInBytes)) {
				return true;
			}
		}
		return false;
	}

	protected byte[] getFileContent(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return StreamUtil.read(in);
		} catch (IOException e) {
			// getFileContent declares no checked exceptions, so a read failure is rethrown as
			// PreMarshallerException and aborts pre-marshalling of this document.
			throw new PreMarshallerException(e);
		} finally {
			// The stream is closed in finally, so it is released on both the success path and the
			// error path.
			StreamUtil.close(in);
		}
	}
}
