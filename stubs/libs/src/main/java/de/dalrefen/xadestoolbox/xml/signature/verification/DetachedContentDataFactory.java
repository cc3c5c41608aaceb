/* Stand-in for the maker's XAdES toolbox (not available): creates the records of the detached references, so that a user can record its own subclass. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

/**
 * Set on the {@link XMLVerifyWorker}; the default creates a plain {@link DetachedContentData}.
 */
public interface DetachedContentDataFactory {

	/**
	 * @param referenceURI the URI attribute of the reference, may be null
	 * @param friendlyName the file name the reference was resolved to, else the URI
	 * @param size the number of octets read, null when the content could not be resolved
	 */
	DetachedContentData newDetachedContentData(String referenceURI, String friendlyName, Long size);
}
