package de.dalrefen.vii.validate;

import de.dalrefen.vii.doctype.VIIDocumentEntry;

/**
 * Determines the certificates of a document entry and their validation times.
 * 
 * 
 */
public interface Determinator<DOC extends VIIDocumentEntry> {
	/**
	 * Determines whether a given document entry is supported by the Determinator.
	 * 
	 * @param viiDocumentEntry
	 *        VIIDocumentEntry whose representation should be tested.
	 * 
	 * @return true if supported, false otherwise.
	 */
	public boolean supports(VIIDocumentEntry viiDocumentEntry);

	/**
	 * Determines the validation certificates and their usages.
	 * 
	 * 
	 * @param documentEntry
	 *        entry for which the certificates should be determined.
	 *        
	 * @return A PairsMap of certificate/date pairs and their certificate entries.
	 */
	public PairsMap determineCertificates(DOC documentEntry);
}
