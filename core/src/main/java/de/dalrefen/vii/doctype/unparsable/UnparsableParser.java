/*
 * Parser for UnparsableDocument sources. canOpen accepts only that type and keeps it as
 * currentSource, which parse reads, so canOpen must succeed before parse is called. parse creates
 * an UnparsableDocumentEntry under the given parent. It then either attaches a signature file
 * found on the source as cached file and file name, or else stores the wrapped object itself.
 */
package de.dalrefen.vii.doctype.unparsable;

import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.File;

public class UnparsableParser extends AbstractVIIParser<UnparsableDocument, UnparsableDocumentEntry> {

	UnparsableParser() {
		super(null);
	}

	@Override
	public boolean canOpen(SourceDocument source) {
		if (source instanceof UnparsableDocument) {
			this.currentSource = (UnparsableDocument) source;
			return true;
		}
		return false;
	}

	@Override
	public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
		currentDocumentEntry = new UnparsableDocumentEntry(parentDocumentEntry);
		File unparsableFile = determineUnparsableFile();
		if (unparsableFile != null) {
			currentDocumentEntry.setCachedFile(unparsableFile);
			currentDocumentEntry.setFilename(unparsableFile.getName());
		}
		else {
			currentDocumentEntry.setUnparsable(currentSource.o);
		}
	}

	/**
	 * A wrapped SourceDocument's own signature file wins. A wrapped SourceDocument without one
	 * yields null without checking the wrapper, and only other wrapped objects fall back to the
	 * wrapper's signature file.
	 */
	private File determineUnparsableFile() {
		File unparsableFile=null;
		if (currentSource.o instanceof SourceDocument) {
			SourceDocument sourceDocument = (SourceDocument) currentSource.o;
			if (sourceDocument.signatureFile != null) {
				unparsableFile = sourceDocument.signatureFile;
			}
		}
		else if (currentSource.signatureFile != null) {
			unparsableFile = currentSource.signatureFile;
		}
		return unparsableFile;
	}

}
