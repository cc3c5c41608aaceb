/*
 * Detached content entry that stores a friendly name and a size as extra map entries next to the
 * reference URI.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.xadestoolbox.xml.signature.verification.DetachedContentData;

public class XMLSignatureDetachedContentData extends DetachedContentData {
	
	private String KEYNAME_FRIENDLY_NAME = "friendlyName";
	private String KEYNAME_CONTENT_SIZE = "contentSize";
	
	public XMLSignatureDetachedContentData(String referenceURI, String friendlyName, Long size){
		super(referenceURI);
		// Field initializers run right after super(), so both key strings are set before these
		// puts.
		super.put(KEYNAME_FRIENDLY_NAME, friendlyName);
		super.put(KEYNAME_CONTENT_SIZE, size);
	}
	
	/** for the JSON reader, which sets the fields */
	private XMLSignatureDetachedContentData() {
		super(null);
	}

	public String getFriendlyName() {
		return (String) super.get(KEYNAME_FRIENDLY_NAME);
	}
	
	public Long getSize() {
		return (Long) super.get(KEYNAME_CONTENT_SIZE);
	}

}
