package de.dalrefen.vii.doctype.unparsable;

/**
 * Shared keys and names for the unparsable document type; UNPARSABLE_OBJECT is the entry attribute
 * key.
 */
interface UnparsableConstants {
	/** Dokument-Type */
	public static final String DOCTYPE = "de.dalrefen.vii.doctype.UnparsableDocumentEntry";

	/** Schluessel, unter dem das nicht parsbare Objekt abgelegt wird */
	public static final String UNPARSABLE_OBJECT = "de.dalrefen.vii.doctype.unparsable.unparsableObject";

	/** Name des ResourceBundles */
	public static final String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.generalmessages";
}
