package de.dalrefen.vii;

import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

/**
 * A VIIParser can be used to parse a specific type of document and determine its content (signatures)
 */
public interface VIIParser {
	/**
	 * Returns true if the sourceObject can be opened and interpreted
	 * 
	 * @param sourceObject
	 *            is the object to check
	 */
	public boolean canOpen(SourceDocument sourceObject);

	/**
	 * Parses the content of the source object and adds all found documents, signatures, etc. as childs to the
	 * VIIDocumentEntry
	 * 
	 * @param mainDocument
	 *            VIIDocumentEntry to the entry which (&ldquo;main document&rdquo;)
	 */
	public void parse(VIIDocumentEntry mainDocument) throws Exception;
}
