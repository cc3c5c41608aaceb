package de.dalrefen.vii.xkms.http;

/**
 * Constants used by TransportRequest mechanism sending the SOAP respectively
 * XKMS messages.
 */
public interface XKMSTransportConstants {

	/**
	 * Name of the HTTP header for accepted content types.
	 */
	public final String ACCEPT_HEADER = "Accept";

	/**
	 * Accepted content types.
	 */
	public final String ACCEPT = "application/soap+xml, application/dime, multipart/related, text/*";

	/**
	 * Charset used in content type of SOAP/XKMS requests.
	 */
	public final String CHARSET = "utf-8";

	/**
	 * Name of the HTTP header for the content type.
	 */
	public final String CONTENT_TYPE_HEADER = "Content-Type";

	/**
	 * Content type for SOAP 1.1 requests.
	 */
	public final String SOAP11_CONTENT_TYPE = "text/xml; charset=" + CHARSET;

	/**
	 * SOAP 1.1 namespace
	 */
	public final String SOAP11_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Content type for SOAP 1.2 requests.
	 */
	public final String SOAP12_CONTENT_TYPE = "application/soap+xml; charset=" + CHARSET;

	/**
	 * SOAP 1.2 namespace
	 */
	public final String SOAP12_NAMESPACE = "http://www.w3.org/2003/05/soap-envelope";

	/**
	 * HTTP status code for OK.
	 */
	public final int HTTP_OK = 200;

	/**
	 * HTTP status code for bad request.
	 */
	public final int HTTP_BADREQUEST = 400;

	/**
	 * HTTP status code for method not allowed.
	 */
	public final int HTTP_METHODNOTALLOWED = 405;

	/**
	 * The HTTP request method used to send SOAP/XKMS requests.
	 */
	public final String REQUEST_METHOD = "POST";

	/**
	 * Name of the HTTP header for the SOAP action.
	 */
	public final String SOAP_ACTION_HEADER = "SOAPAction";

	/**
	 * Used SOAP action.
	 */
	public final String SOAP_ACTION = "";

	/**
	 * Name of the HTTP header for the user agent.
	 */
	public final String USER_AGENT_HEADER = "User-Agent";
	
	/**
	 * Name of the XKMS client.
	 */
	public final String USER_AGENT = "Governikus/2.0";

}
