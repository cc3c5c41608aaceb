package de.dalrefen.vii;

public interface VIIConstants {

	/**
	 * the fully qualified class name of the unparsable document entry type
	 */
	static final String DOCTYPE_UNPARSABLE = "de.dalrefen.vii.doctype.UnparsableDocumentEntry";
	/** the basename of the resource bundle */
	static final String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.generalmessages";

	/**
	 * Shares the "general." prefix with ERROR, matching VII.NAME.
	 */
	static final String DESCRIPTION = "general.description";

	static final String DESCRIPTIONS = "general.descriptions";

	/**
	 * {@link ResourceBundle} key for the error message prefix.
	 */
	static final String ERROR = "general.error";

}
