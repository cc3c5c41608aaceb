/* Stand-in for the maker's XAdES toolbox (not available): what the verifier records about a reference resolved outside the signature document. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

import java.util.HashMap;
import java.util.Map;

/**
 * The URI of a detached reference plus free values under string keys, for subclasses.
 */
public class DetachedContentData {

	private final String referenceURI;

	private final Map<String, Object> values = new HashMap<String, Object>();

	public DetachedContentData(String referenceURI) {
		this.referenceURI = referenceURI;
	}

	/**
	 * @return the URI attribute of the reference, may be null
	 */
	public String getURI() {
		return referenceURI;
	}

	/**
	 * @return the value stored before under this key, or null
	 */
	public Object put(String key, Object value) {
		return values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
