/* Stand-in for the maker's PDF toolbox (not available): helpers around PDFBox documents. */
package de.dalrefen.pdftoolbox.utils;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFUtils {

	private PDFUtils() {
	}

	/**
	 * Closes the document; null is ignored and an IOException on closing is swallowed.
	 */
	public static void closeStream(PDDocument pdf) {
		if (pdf != null) {
			try {
				pdf.close();
			} catch (IOException e) {
				// nothing left to do with a document that cannot be closed
			}
		}
	}
}
