/* Stand-in for the maker's PDF toolbox (not available): lists and extracts the embedded files of a PDF with PDFBox. */
package de.dalrefen.pdftoolbox.verify;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;

public class Attachment {

	private Attachment() {
	}

	/**
	 * Writes the decoded content of the embedded file with the given name-tree key to target.
	 * 
	 * @return false (and target untouched) when the document has no such embedded file or it has
	 *         no content stream
	 */
	public static boolean extractAttachment(PDDocument pdf, String attachmentID, File target) throws IOException {
		PDComplexFileSpecification spec = getEmbeddedFiles(pdf).get(attachmentID);
		if (spec == null) {
			return false;
		}
		PDEmbeddedFile file = spec.getEmbeddedFileUnicode();
		if (file == null) {
			file = spec.getEmbeddedFile();
		}
		if (file == null) {
			file = spec.getEmbeddedFileUnix();
		}
		if (file == null) {
			file = spec.getEmbeddedFileMac();
		}
		if (file == null) {
			file = spec.getEmbeddedFileDos();
		}
		if (file == null) {
			return false;
		}
		try (InputStream in = file.createInputStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return true;
	}

	/**
	 * All entries of the EmbeddedFiles name tree, kids included, in tree order.
	 */
	static Map<String, PDComplexFileSpecification> getEmbeddedFiles(PDDocument pdf) throws IOException {
		Map<String, PDComplexFileSpecification> files = new LinkedHashMap<>();
		PDDocumentNameDictionary names = pdf.getDocumentCatalog().getNames();
		if (names != null) {
			PDEmbeddedFilesNameTreeNode tree = names.getEmbeddedFiles();
			if (tree != null) {
				collect(tree, files);
			}
		}
		return files;
	}

	private static void collect(PDNameTreeNode<PDComplexFileSpecification> node, Map<String, PDComplexFileSpecification> files) throws IOException {
		Map<String, PDComplexFileSpecification> leaves = node.getNames();
		if (leaves != null) {
			files.putAll(leaves);
		}
		List<PDNameTreeNode<PDComplexFileSpecification>> kids = node.getKids();
		if (kids != null) {
			for (PDNameTreeNode<PDComplexFileSpecification> kid : kids) {
				collect(kid, files);
			}
		}
	}
}
