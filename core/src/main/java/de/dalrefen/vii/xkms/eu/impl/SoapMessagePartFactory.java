package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.commons.base64.Base64;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.http.SoapVersion;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Factory class for creating the parts of a SOAP request: the SOAP
 * envelope, the compound request and the single validate requests.
 */
public class SoapMessagePartFactory {

	public static SoapRequest createSoapRequest(SoapMessagePart body, SoapVersion soapVersion) {
		return new SoapRequest(body, soapVersion);
	}
	
	public static class SoapRequest extends SoapMessagePart
	{
		public SoapRequest(SoapMessagePart body, SoapVersion soapVersion) {
			super("SoapRequest.xml");
			// The body is stored unrendered and only becomes text when this request renders, so
			// the body's context may still change until then.
			context.put("${body}", body);
			context.put("${namespace}", soapVersion.getNamespace());
		}

	}

	public static ValidateRequest createValidateRequest(String serviceURI, CertificateDatePair certificateDatePair) {
		return new ValidateRequest(serviceURI, certificateDatePair);
	}
	
	public static class ValidateRequest extends SoapMessagePart
	{
		public ValidateRequest(String serviceURI, CertificateDatePair certificateDatePair) {
			super("ValidateRequest.xml");
			// The date is optional; ${validationTime} and ${opaqueClientData} are only filled when
			// it is present.
			if (certificateDatePair.date != null) {
				XMLGregorianCalendar cal = XKMSXMLUtilities.newXMLGregorianCalendarFor(certificateDatePair.date);
				context.put("${validationTime}", cal.toXMLFormat());
				// store the date in the opaque client data.
				String opaqueClientData = XKMSXMLUtilities.date2Base64String(certificateDatePair.date);
				context.put("${opaqueClientData}", opaqueClientData);
			}
			// Line breaks from the Base64 encoder are removed so the certificate is one continuous
			// string in the XML.
			context.put("${certificate}", Base64.toBase64String(certificateDatePair.certificate.getEncoded()).replace("\r\n",""));
			context.put("${validateRequestId}", certificateDatePair.getRequestId());
			context.put("${serviceURI}", serviceURI);
		}
	}

	public static CompoundRequest createCompoundRequest(String serviceURI) {
		return new CompoundRequest(serviceURI);
	}

	public static class CompoundRequest extends SoapMessagePart
	{

		/**
		 * Creates the SOAP message part used to start a compound validate
		 * request, identified by a random ID.
		 * @param serviceURI The URI of the XKMS service to query.
		 */
		public CompoundRequest(String serviceURI) {
			super("CompoundRequest.xml");
			// Each compound request gets a fresh random ID at construction.
			context.put("${compoundRequestId}", XKMSXMLUtilities.createRandomID());
			context.put("${serviceURI}", serviceURI);
		}

		/**
		 * Adds a validate request to the instance of CompoundRequest.
		 * 
		 * @param validateRequest
		 *            The request to render and add.
		 */
		public void addValidateRequest(SoapMessagePart validateRequest) {
			StringBuffer sb = new StringBuffer();
			// Requests are joined with CRLF in the order added. For example, adding A then B
			// yields "A\r\nB".
			if (context.containsKey("${validateRequests}")) {
				sb.append(context.get("${validateRequests}"));
				sb.append("\r\n");
			}
			// Rendered now, so later changes to validateRequest's context do not reach this
			// compound request.
			sb.append(validateRequest.render());
			context.put("${validateRequests}", sb.toString());
		}

	}
	
}
