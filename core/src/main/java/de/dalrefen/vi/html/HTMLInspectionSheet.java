/*
 * Builds the inspection page as an XHTML DOM with XHTMLSheetBuilder in the sheet's locale, then
 * serializes it unchanged to the output stream through an identity transformer.
 */
package de.dalrefen.vi.html;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vii.VIIResponse;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes the response as an XHTML page in the sheet's locale.
 */
public class HTMLInspectionSheet extends InspectionSheet {

	public HTMLInspectionSheet() {
		super(HTMLInspectionSheet.class);
	}

	@Override
	protected void processInternal(VIIResponse response, int childDocumentIndex, OutputStream outputStream) throws IOException {
		DOMSource page = new DOMSource(new XHTMLSheetBuilder(getLocale()).build(response, childDocumentIndex));
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The XML method keeps the XHTML page well-formed, so the empty meta element is
			// written self-closed.
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Without the declaration, the output starts with the doctype.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// <!DOCTYPE html SYSTEM "about:legacy-compat">: the HTML doctype in XML syntax
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "about:legacy-compat");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(page, new StreamResult(outputStream));
		} catch (TransformerException e) {
			// Transformer failures are wrapped as IOException, the only checked exception
			// processInternal declares.
			throw new IOException("Cannot write the HTML inspection sheet", e);
		}
	}
}
