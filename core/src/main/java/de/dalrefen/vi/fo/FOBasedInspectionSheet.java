package de.dalrefen.vi.fo;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vi.html.XHTMLSheetBuilder;
import de.dalrefen.vii.VIIResponse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

/**
 * Writes the response as a PDF: the XHTML page of the HTML sheet, turned into XSL-FO by xhtml2fo.xsl, rendered by
 * Apache FOP.
 */
public class FOBasedInspectionSheet extends InspectionSheet {

	/**
	 * Thread-safe and costly to set up, so shared; the sheet loads nothing from outside.
	 */
	private static final FopFactory FOP_FACTORY = FopFactory.newInstance(new File(".").toURI());

	public FOBasedInspectionSheet() {
		super(FOBasedInspectionSheet.class);
	}

	@Override
	protected void processInternal(VIIResponse response, int childDocumentIndex, OutputStream outputStream) throws IOException {
		DOMSource page = new DOMSource(new XHTMLSheetBuilder(getLocale()).build(response, childDocumentIndex));
		try {
			Fop fop = FOP_FACTORY.newFop(MimeConstants.MIME_PDF, FOP_FACTORY.newFOUserAgent(), outputStream);
			TransformerFactory.newInstance()
					.newTransformer(new StreamSource(FOBasedInspectionSheet.class.getResource("xhtml2fo.xsl").toString()))
					.transform(page, new SAXResult(fop.getDefaultHandler()));
		} catch (FOPException | TransformerException e) {
			throw new IOException("Cannot write the PDF inspection sheet", e);
		}
	}
}
