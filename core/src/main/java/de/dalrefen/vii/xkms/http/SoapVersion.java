package de.dalrefen.vii.xkms.http;

/**
 * SOAP protocol version supported by this package
 */
public enum SoapVersion {

	/**
	 * The namespace identifies the envelope version. The content type is sent as the Content-Type
	 * header by both transports.
	 */
	SOAP11(XKMSTransportConstants.SOAP11_NAMESPACE, XKMSTransportConstants.SOAP11_CONTENT_TYPE),

	/**
	 * SOAP 1.2 uses application/soap+xml, while SOAP 1.1 uses text/xml; both declare utf-8.
	 */
	SOAP12(XKMSTransportConstants.SOAP12_NAMESPACE, XKMSTransportConstants.SOAP12_CONTENT_TYPE);

	///////////////////////////////////////////////////////////////////////////
	// INSTANCE PART
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The SOAP namespace
	 */
	private String namespace;

	/**
	 * The SOAP content type
	 */
	private String contentType;

	/**
	 * Private constructor
	 */
	private SoapVersion(final String namespace, final String contentType) {
		this.namespace = namespace;
		this.contentType = contentType;
	}

	/**
	 * @return the namespace
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

}
