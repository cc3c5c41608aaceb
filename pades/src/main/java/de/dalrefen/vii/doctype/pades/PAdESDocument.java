/*
 * Marks a file as a PAdES input, adding nothing to FileDocument.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vii.doctype.FileDocument;

import java.io.File;

public class PAdESDocument extends FileDocument {

	public PAdESDocument(File file) {
		super(file);
	}

}
