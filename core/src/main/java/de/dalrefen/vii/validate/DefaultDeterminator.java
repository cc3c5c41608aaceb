package de.dalrefen.vii.validate;

import de.dalrefen.vii.doctype.VIIDocumentEntry;

/**
 * Determinator supporting every VIIDocumentEntry.
 * 
 * 
 */
public class DefaultDeterminator extends GenericDeterminator<VIIDocumentEntry> {

	/**
	 * Matches any VIIDocumentEntry. Registered first, it is tried last.
	 */
	public DefaultDeterminator() {
		super(VIIDocumentEntry.class);
	}

}
