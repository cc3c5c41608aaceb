/*
 * Entry point for a whole response: it pre-marshals each top-level document in order. The response
 * itself gets no element; the document pre-marshalling stores the results in the shared context.
 */
package de.dalrefen.vi.xml.marshall.impl;

import de.dalrefen.vi.xml.marshall.AbstractPreMarshaller;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

public class VIIResponsePreMarshaller
		extends AbstractPreMarshaller<VIIResponse> {

	public VIIResponsePreMarshaller() {
		super(VIIResponse.class);
	}

	@Override
	public void preMarshall(VIIResponse response, MarshallingContext context)
			throws PreMarshallerException {
		for (VIIDocumentEntry doc : response.getDocumentChilds()) {		
			preMarshal(doc, context);
		}
	}
}
