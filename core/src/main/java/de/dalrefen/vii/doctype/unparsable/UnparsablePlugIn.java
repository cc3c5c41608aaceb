/*
 * Plug-in named unparsable that ties UnparsableDocument to UnparsableParser. newParser wraps any
 * source object in an UnparsableDocument, which canOpen always accepts, so it never returns null.
 */
package de.dalrefen.vii.doctype.unparsable;

import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.VIITempFileManagerHolder;
import de.dalrefen.vii.doctype.AbstractVIIPlugIn;

public class UnparsablePlugIn extends AbstractVIIPlugIn<UnparsableParser> {

	public static final String NAME = "unparsable";

	public UnparsablePlugIn() {
		super(NAME, UnparsableDocument.class, UnparsableParser.class);
	}
	
	@Override
	public VIIParser newParser(Object sourceObject,
			VIITempFileManagerHolder tempFileManagerHolder) {
		UnparsableParser parser = new UnparsableParser();
		// canOpen also stores the wrapper as the parser's current source, which parse reads later.
		if (parser.canOpen(new UnparsableDocument(sourceObject))) {
			return parser;
		}
		return null;
	}

}
