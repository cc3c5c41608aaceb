package de.dalrefen.vii.xkms.impl;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.ISO8601Format;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.commons.base64.Base64;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.xkms.AbstractXKMSServer;
import de.dalrefen.vii.xkms.AbstractXKMSValidateResponse;
import de.dalrefen.vii.xkms.ResultMajor;
import de.dalrefen.vii.xkms.ResultMinor;
import de.dalrefen.vii.xkms.RevocationReason;
import de.dalrefen.vii.xkms.XKMSException;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResult;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.http.SoapVersion;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Some versions of XKMS servers exist, with little differences in the XKMS responses. 
 * This class holds the common logic. The actual implementations may have different marshalling logic.
 */
abstract class BaseXKMSServer extends AbstractXKMSServer {

	protected BaseXKMSServer(
			String url, 
			Certificate certificate, 
			String serverDisplayName, 
			XKMSTransportFactory factory) {
		// Every subclass talks SOAP 1.1; only the transport factory and the display details differ
		// between them.
		super(url, SoapVersion.SOAP11, certificate, serverDisplayName, factory);
	}

	/**
	 * This method build the XML request docuemt, filled with ValidateRequests
	 * for all the given certificates in pairs.
	 * 
	 * @param _certificateDatePairs
	 *            set of pairs of certificates and optionally respectively one
	 *            date to check the certificate at
	 */
	protected Document buildValidateRequest(Collection<CertificateDatePair> _certificateDatePairs) {
		Document document = XKMSXMLUtilities.newDocument();

		// Elements are created without a namespace, so prefixes like "soapenv:" are part of the
		// node name. The parsing below matches these literal prefixed names with
		// getElementsByTagName, so a response that uses other prefixes yields no matches.
		Element soapenv = document.createElement("soapenv:Envelope");
		soapenv.setAttribute("xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
		soapenv.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		soapenv.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		document.appendChild(soapenv);

		Element soapbody = document.createElement("soapenv:Body");
		soapenv.appendChild(soapbody);

		Element compoundRequest = document.createElement("xkms:CompoundRequest");
		compoundRequest.setAttribute("xmlns:xkms", "http://www.w3.org/2002/03/xkms#");
		compoundRequest.setAttribute("xmlns:ds", "http://www.w3.org/2000/09/xmldsig#");
		compoundRequest.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");
		compoundRequest.setAttribute("xmlns:bosMsg", "http://www.bos-bremen.de/2003/11/bosMsgExt#");
		// The compound request gets a fresh random Id. Each inner request carries the pair's own
		// RequestId, which results are later matched by.
		compoundRequest.setAttribute("Id", XKMSXMLUtilities.createRandomID());
		compoundRequest.setAttribute("Service", "http://test.xmltrustcenter.org/XKMS");
		soapbody.appendChild(compoundRequest);

		// A pair without a date gets a ValidateRequest without TimeInstant and OpaqueClientData.
		for (CertificateDatePair pair : _certificateDatePairs) {
			Element validateRequest = buildValidateRequest(pair, document);
			compoundRequest.appendChild(validateRequest);
		}

		return document;
	}

	/**
	 * Validates a set of certificates with a XKMS Server and parses the result into a org.w3c.dom.Document.
	 * Returns errors of single requests by an RequestId and a Reason
	 * 
	 * @param certificateDatePairs
	 *            - pairs of certificates and the date to check them at.
	 */
	public XKMSValidateResponse validate(Set<CertificateDatePair> certificateDatePairs) throws IOException, XKMSException {
		// The same pair set is used to build the request and then for the security checks on the
		// parsed response.
		Document xkmsRequest = buildValidateRequest(certificateDatePairs);
		Document xkmsResponse = performServiceCall(xkmsRequest);
		
		XKMS1ValidateResponse out = new XKMS1ValidateResponse(xkmsRequest, xkmsResponse);
		performSecurityChecks(out, certificateDatePairs);
		return out;
	}

	/**
	 * This class holds one response of a XKMS Server. With it, you may get the values of the last
	 * Validate and the XML document of the XKMS-request and response.
	 */
	public static class XKMS1ValidateResponse extends AbstractXKMSValidateResponse implements XKMSValidateResponse {

		/**
		 * Constructor
		 * @param _xkmsRequest
		 * @param _xkmsResponse
		 */
		public XKMS1ValidateResponse(Document _xkmsRequest, Document _xkmsResponse) {
			super(_xkmsRequest, _xkmsResponse);
		}

		private XKMS1ValidateResponse() {
			this(null, null);
		}

		protected XKMSValidateResult createXKMSValidateResult(Element _xkmsValidateResult) {
			return new XKMS1ValidateResult(_xkmsValidateResult);
		}
		
		public Collection<XKMSValidateResult> getValidateResults() {
			List<XKMSValidateResult> results = new ArrayList<XKMSValidateResult>();
			// The validated response is preferred; the raw response is used only when no validated
			// document is available.
			Document response = getValidatedResponseXML();
			if(response == null) {
				response = getResponseXML();
			}
			List<Node> nodes = getValidateResultNodes(response); 
			for(int i = 0; i < nodes.size(); i++) {
				// Each node is cast to Element, so every node returned must be an element.
				Element xkmsValidateResult = (Element) nodes.get(i);
				XKMSValidateResult result = createXKMSValidateResult(xkmsValidateResult);
				results.add(result);
			}
			return results;
		}
	}
	
	/**
	 * Class to get payload out of the xkmsValidateResult element
	 * 
	 */
	@SuppressWarnings("unused")
	public static class XKMS1ValidateResult implements XKMSValidateResult {
		
		/** Logger */
		private static final Log LOG = LogFactory.getLog(XKMS1ValidateResult.class);

		/** The ValidateResult element in XKMS */
		private final Element xkmsValidateResult;
		
		/** Parsed information from the ValidResult or InvalidReason */
		private final Signal[] identityReasons;
		
		/**
		 * Constructor
		 * 
		 * @param _xkmsValidateResult the XKMS element containing the result
		 */
		public XKMS1ValidateResult(Element _xkmsValidateResult) {
			this.xkmsValidateResult = _xkmsValidateResult;
			// The reason signals are parsed once here. The other getters re-read the element on
			// every call.
			identityReasons = getIdentityReason(xkmsValidateResult);
		}

		private XKMS1ValidateResult() {
			this(null);
		}
		
		/**
		 * Get the request id of this result
		 * 
		 * @return the RequestId of this result or null if not found
		 */
		public String getRequestId() {
			LOG.trace("Start parsing the RequestId");
			if(xkmsValidateResult != null 
					&& xkmsValidateResult.hasAttributeNS(null, "RequestId")) {
				String requestId = xkmsValidateResult.getAttributeNS(null, "RequestId");
				LOG.debug("Found RequestId " + requestId);
				return requestId;
				
			}
			LOG.warn("No RequestId found, returning null");
			return null;
		}
		
		/**
		 * Get the ResultMajor of this result
		 * 
		 * @return the ResultMajor or null if not found
		 */
		public ResultMajor getResultMajor() {
			LOG.trace("Start parsing ResultMajor");
			if(xkmsValidateResult != null
					&& xkmsValidateResult.hasAttributeNS(null, "ResultMajor")) {
				String qn = xkmsValidateResult.getAttributeNS(null, "ResultMajor");
				LOG.debug("Found ResultMajor " + qn);
				return ResultMajor.forQualifiedName(qn);
			}
			LOG.warn("No ResultMajor found, returning null");
			return null;
		}
		
		/**
		 * Get the ResultMinor of this result
		 * 
		 * @return the ResultMinor or null of not found
		 */
		public ResultMinor getResultMinor() {
			LOG.trace("Start parsing ResultMinor");
			if(xkmsValidateResult != null
					&& xkmsValidateResult.hasAttributeNS(null, "ResultMinor")) {
				String qn = xkmsValidateResult.getAttributeNS(null, "ResultMinor");
				LOG.debug("Found ResultMinor " + qn);
				return ResultMinor.forQualifiedName(qn);
			}
			LOG.debug("No ResultMinor found, returning null");
			return null;
		}
		
		/**
		 * Get whether this result is erroneous
		 * 
		 * @return true if the response result is NOT Success
		 */
		public boolean isErroneous() {
			// A missing or unrecognised ResultMajor also counts as erroneous.
			return getResultMajor() != ResultMajor.SUCCESS;
		}
		
		/**
		 * Get the first X509 Certificate of this result. However, it may be
		 * an (invalid) certificate that was not signed by the next 
		 * certificate in the chain.
		 * 
		 * @return an X509 Certificate object
		 */
		public FlatCertificate getCertificate() {
			// Certificates that fail to parse are dropped, so index 0 is the first certificate
			// that parsed, not necessarily the first in the element.
			List<FlatCertificate> certs = certificatesFrom(xkmsValidateResult);
			return certs.isEmpty() ? null : certs.get(0);
		}
		
		/**
		 * Get the issuer certificate of this result. This means that it
		 * was valid to verify the result of getCertificate().
		 * 
		 * @return the associated CA certificate
		 */
		public Certificate getIssuerCertificate() {
			List<FlatCertificate> certs = certificatesFrom(xkmsValidateResult);
			// If an earlier certificate was malformed, index 1 shifts to the next parsable one.
			return (Certificate) ((certs.size()>1) ? certs.get(1) : null);
		}
		
		/**
		 * @return the result of the verification of the complete certificate chain
		 */
		public Signal getChainIntegrity() {
			// The index mapping is set by getIdentityReason: 0 revocation, 1 issuer trust, 2
			// signature, 3 validity interval.
			return identityReasons[2];
		}

		public Signal getCumulated() {
			return getCumulated(xkmsValidateResult);
		}
		
		public Signal getIssuerTrust() {
			return identityReasons[1];
		}
		
		public QLevel getQuality() {
			return parseQuality(xkmsValidateResult);
		}
		
		public Signal getRevocationState() {
			return identityReasons[0];
		}
		
		public String getValidationMethods() {
			return getValidationMethods(xkmsValidateResult);
		}
		
		public Signal getValidityInterval() {
			return identityReasons[3];
		}
		
		public Element getXKMSElement() {
			return xkmsValidateResult;
		}
		
		public Date getVerificationTime() {
			return parseDate(xkmsValidateResult);
		}
		
		private List<FlatCertificate> certificatesFrom(Element _xkmsValidateResult) {
			List<FlatCertificate> certificates = new ArrayList<FlatCertificate>();
			
			if (_xkmsValidateResult != null) {
				// This searches all descendants in document order, including certificates nested
				// anywhere below the result.
				NodeList nl = _xkmsValidateResult.getElementsByTagName("ds:X509Certificate");
				for (int index=0; index < nl.getLength(); index++) {
					Element e = (Element) nl.item(index);
					// Each X509Certificate element must have a text child; getFirstChild returns
					// null for an empty one.
					String base64encodedX509 = e.getFirstChild().getNodeValue();
					// Surrounding whitespace and line breaks are trimmed before decoding.
					byte[] binary = Base64.toBinary(base64encodedX509.trim());
					try {
						FlatCertificate certificate = FlatCertificate.Factory.generate(new BSource(binary));
						certificates.add(certificate);
					} catch (ParseException ex) {
						LOG.error("Malformed certificate detected in XKMS response");
					}
				}
			}
			return certificates;
		}

		private static Date parseDate(Element _xkmsValidateResult) {
			if (_xkmsValidateResult == null) {
				return null;
			}
			// The verification time is the string the request placed base64-encoded in
			// OpaqueClientData, as echoed back by the server.
			NodeList nl = _xkmsValidateResult.getElementsByTagName("xkms:OpaqueClientData");
			if (nl.getLength() == 0) {
				return null;
			}
			Element e = (Element) nl.item(0);

			Node n = e.getFirstChild();
			if (n == null || n.getFirstChild() == null) {
				return null;
			}

			String time = n.getFirstChild().getNodeValue();
			// Any failure here, whether in decoding, charset or parsing, yields null instead of an
			// exception.
			try {
				String s = new String(Base64.toBinary(time), "UTF-8");
				return new ISO8601Format().parse(s);
			} catch (Throwable ex) {
				return null;
			}
		}

		private static QLevel parseQuality(Element _xkmsValidateResult) {
			if (_xkmsValidateResult == null) {
				return QLevel.NONE;
			}

			NodeList nl = _xkmsValidateResult.getElementsByTagName("bosMsg:CertQuality");
			if (nl.getLength() == 0) {
				return QLevel.NONE;
			}

			Element e = (Element) nl.item(0);
			// This strips the "bosMsg:" prefix, e.g. "bosMsg:qualified" becomes "qualified". Text
			// shorter than the prefix throws StringIndexOutOfBoundsException.
			String key = e.getFirstChild().getNodeValue().substring("bosMsg:".length());

			boolean accredited = false;

			NodeList accreditedNodes = _xkmsValidateResult.getElementsByTagName("bosMsg:accredited");
			if (accreditedNodes.getLength() > 0) {
				e = (Element) accreditedNodes.item(0);
				String nodeValue = e.getFirstChild().getNodeValue();
				// Only "true", ignoring case, gives true; any other text such as "1" gives false.
				accredited = Boolean.valueOf(nodeValue);
			}

			return QLevelUtil.qLevelForXKMS(key, accredited);
		}

		private static String getValidationMethods(Element _xkmsValidateResult) {
			if (_xkmsValidateResult == null) {
				return null;
			}
			NodeList nl = _xkmsValidateResult.getElementsByTagName("bosMsg:ValidateScheme");
			if (nl.getLength() == 0) {
				return null;
			}

			Element e = (Element) nl.item(0);
			return e.getFirstChild().getNodeValue().substring("bosMsg:".length());
		}

		private static Signal getCumulated(Element _xkmsValidateResult) {
			if (_xkmsValidateResult == null) {
				return Signal.NONE;
			}
			
			// Only the first Status element counts.
			NodeList nl = _xkmsValidateResult.getElementsByTagName("xkms:Status");
			if (nl == null || nl.getLength() == 0) {
				return Signal.NONE;
			}
			
			Element n = (Element) nl.item(0);
			
			// A missing StatusValue yields "" and therefore YELLOW.
			String idResult = n.getAttribute("StatusValue");
			
			if ("xkms:Valid".equals(idResult)) {
				return Signal.GREEN;
			}
			else if ("xkms:Invalid".equals(idResult)) {
				return Signal.RED;
			}
			else {
				return Signal.YELLOW;
			}
		}

		/**
		 * @param _nodeName name of the reason element
		 * @return the signal for a ValidReason, InvalidReason or any other reason
		 */
		private static Signal signalForReasonName(String _nodeName) {
			if ("xkms:ValidReason".equals(_nodeName)) {
				return Signal.GREEN;
			}
			else if ("xkms:InvalidReason".equals(_nodeName)) {
				return Signal.RED;
			}
			else {
				return Signal.YELLOW;
			}
		}

		/**
		 * Collects the reason signals: [0] revocation status, [1] issuer trust,
		 * [2] signature, [3] validity interval.
		 */
		private static Signal[] getIdentityReason(Element _xkmsValidateResult) {
			// All four signals stay NONE only when there is no element. Once an element exists,
			// every aspect defaults to YELLOW, even with no reason elements.
			Signal[] r = new Signal[] {
				Signal.NONE,
				Signal.NONE,
				Signal.NONE,
				Signal.NONE
			};

			if (_xkmsValidateResult == null) {
				return r;
			}
			
			// Reasons are collected in the order Valid, Invalid, Indeterminate. A later match
			// overwrites an earlier one, so for the same aspect Indeterminate beats Invalid, and
			// Invalid beats Valid.
			List<Node> reasons = new ArrayList<Node>();

			NodeList nl = _xkmsValidateResult.getElementsByTagName("xkms:ValidReason");
			for (int i=0; i < nl.getLength(); i++) {
				reasons.add(nl.item(i));
			}

			nl = _xkmsValidateResult.getElementsByTagName("xkms:InvalidReason");
			for (int i=0; i < nl.getLength(); i++) {
				reasons.add(nl.item(i));
			}

			nl = _xkmsValidateResult.getElementsByTagName("xkms:IndeterminateReason");
			for (int i=0; i < nl.getLength(); i++) {
				reasons.add(nl.item(i));
			}

			r[0] = Signal.YELLOW;
			r[1] = Signal.YELLOW;
			r[2] = Signal.YELLOW;
			r[3] = Signal.YELLOW;

			Iterator<Node> m = reasons.iterator();
			while (m.hasNext()) {
				Node e = m.next();
				// Reason text that names none of the four aspects is ignored.
				String s = e.getFirstChild().getNodeValue();
				
				if ("xkms:IssuerTrust".equals(s)) {
					// getNodeName returns the prefixed name, which is what signalForReasonName compares
					// against.
					r[1] = signalForReasonName(e.getNodeName());
				}
				else if ("xkms:RevocationStatus".equals(s)) {
					r[0] = signalForReasonName(e.getNodeName());
				}
				else if ("xkms:Signature".equals(s)) {
					r[2] = signalForReasonName(e.getNodeName());
				}
				else if ("xkms:ValidityInterval".equals(s)) {
					r[3] = signalForReasonName(e.getNodeName());
				}

			}

			return r;
		}
		
		public RevocationReason getRevocationReason() {
			return null;
		}
		
		public RevocationValues getRevocationValues() {
			return null;
		}
		
		public List<FlatCertificate> getCertificateChain() {
			return certificatesFrom(xkmsValidateResult);
		}
	}

	/**
	 * This method build the XML request for the XKMS Server.
	 * 
	 * @param _pair A Pair of certificates and optionally respectively one date to check the certificate at
	 */
	private static Element buildValidateRequest(CertificateDatePair _pair, Document _xkmsDocument) {
		// The certificate's encoded form is sent as base64 inside ds:X509Certificate.
		String base64Cert = Base64.toBase64String(_pair.certificate.getEncoded());

		Element validateRequest = _xkmsDocument.createElement("xkms:ValidateRequest");
		validateRequest.setAttribute("xmlns:xkms", "http://www.w3.org/2002/03/xkms#");
		validateRequest.setAttribute("xmlns:ds", "http://www.w3.org/2000/09/xmldsig#");
		validateRequest.setAttribute("xmlns:xenc", "http://www.w3.org/2001/04/xmlenc#");
		validateRequest.setAttribute("xmlns:bosMsg", "http://www.bos-bremen.de/2003/11/bosMsgExt#");
		validateRequest.setAttribute("Id", _pair.getRequestId());
		validateRequest.setAttribute("Service", "http://test.xmltrustcenter.org/XKMS");

		Element msgExtension = _xkmsDocument.createElement("xkms:MessageExtension");
		Element vpsData = _xkmsDocument.createElement("bosMsg:VPSData");
		Element vpsRequest = _xkmsDocument.createElement("bosMsg:VPSRequest");
		Element missingAttributeCertificate = _xkmsDocument.createElement("bosMsg:MissingAttributeCertificate");
		Element advancedRespondWithExtensionInfo = _xkmsDocument.createElement("bosMsg:AdvancedRespondWithExtensionInfo");

		Element respondWith = _xkmsDocument.createElement("xkms:RespondWith");
		Element queryKeyBinding = _xkmsDocument.createElement("xkms:QueryKeyBinding");
		Element keyInfo = _xkmsDocument.createElement("ds:KeyInfo");
		Element x509Data = _xkmsDocument.createElement("ds:X509Data");
		Element x509Certificate = _xkmsDocument.createElement("ds:X509Certificate");
		Element keyUsage = _xkmsDocument.createElement("xkms:KeyUsage");
		Element timeInstant = null;
		Element opaqueClientData = null;
		if(_pair.date != null) {
			opaqueClientData = _xkmsDocument.createElement("xkms:OpaqueClientData");
			timeInstant = _xkmsDocument.createElement("xkms:TimeInstant");
			StringBuffer stb = new StringBuffer();
			// The time uses the JVM default time zone. Pattern "Z" gives e.g. "+0100", which is
			// rewritten below as "+01:00" (substring 0-3 gives "+01", substring 3-5 gives "00").
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			stb.append(sdf.format(_pair.date));
			String tz = new SimpleDateFormat("Z").format(_pair.date);
			stb.append(tz.substring(0, 3));
			stb.append(':');
			stb.append(tz.substring(3, 5));
			timeInstant.setAttribute("Time", stb.toString());
			
			Element opaqueData = _xkmsDocument.createElement("xkms:OpaqueData");
			opaqueClientData.appendChild(opaqueData);
			String opaqueClinetDataBase64 = "";
			try {
				// The same time string is base64-encoded into OpaqueData so parseDate can recover
				// it from the response. UTF-8 is required of every JVM, so the empty fallback is
				// not expected to be used.
				opaqueClinetDataBase64 = Base64.toBase64String(stb.toString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			opaqueData.appendChild(_xkmsDocument.createTextNode(opaqueClinetDataBase64));
		}
		
		Node advancedKeyUsage = _xkmsDocument.createTextNode("bosMsg:AdvancedKeyUsage");
		Node x509Chain = _xkmsDocument.createTextNode("xkms:X509Chain");
		Node signature = _xkmsDocument.createTextNode("xkms:Signature");
		
		// CRLF line breaks are removed so the certificate text node is a single line.
		base64Cert = base64Cert.replaceAll("\r\n", "");
		Node x509Cert = _xkmsDocument.createTextNode(base64Cert);

		// The append order fixes the child order: MessageExtension, OpaqueClientData, RespondWith,
		// QueryKeyBinding; inside QueryKeyBinding it is KeyInfo, KeyUsage, then TimeInstant.
		validateRequest.appendChild(msgExtension);
		if(opaqueClientData != null) {
			validateRequest.appendChild(opaqueClientData);
		}
		validateRequest.appendChild(respondWith);
		validateRequest.appendChild(queryKeyBinding);
		queryKeyBinding.appendChild(keyInfo);
		queryKeyBinding.appendChild(keyUsage);
		if(timeInstant != null) {
			queryKeyBinding.appendChild(timeInstant);
		}
		keyInfo.appendChild(x509Data);
		x509Data.appendChild(x509Certificate);
		x509Certificate.appendChild(x509Cert);
		keyUsage.appendChild(signature);

		msgExtension.appendChild(vpsData);
		vpsData.appendChild(vpsRequest);
		vpsRequest.appendChild(missingAttributeCertificate);
		vpsRequest.appendChild(advancedRespondWithExtensionInfo);
		advancedRespondWithExtensionInfo.appendChild(advancedKeyUsage);

		respondWith.appendChild(x509Chain);
		
		return validateRequest;
	}
}
