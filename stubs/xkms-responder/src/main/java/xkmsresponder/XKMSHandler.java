// Stand-in for an XKMS 2.0 validation server: reads CompoundRequest/ValidateRequest messages and answers them in the BOS dialect or with the PEPPOL EU extension.
package xkmsresponder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRLReason;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import xkmsresponder.Validator.Outcome;
import xkmsresponder.Validator.Verdict;

/**
 * Answers each ValidateRequest of a POSTed SOAP 1.1 / 1.2 message (a CompoundRequest or a single
 * ValidateRequest) with a ValidateResult that echoes Id (as RequestId), OpaqueData, the
 * certificate and the validation time. A request that declares the BOS message extension
 * namespace is answered in the BOS dialect (literal prefixes xkms:, ds:, bosMsg:, QName values),
 * any other one with the PEPPOL EU extension (URI values). A certificate or time that cannot be
 * read gives ResultMajor Sender with ResultMinor Failure. Input that is no such message gives
 * HTTP 400, other methods than POST 405.
 */
class XKMSHandler implements HttpHandler {

	static final String XKMS = "http://www.w3.org/2002/03/xkms#";
	static final String DS = "http://www.w3.org/2000/09/xmldsig#";
	static final String EU = "http://uri.peppol.eu/xkmsExt/v2#";
	static final String BOS = "http://www.bos-bremen.de/2003/11/bosMsgExt#";
	static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

	private final Validator validator;
	private final ResponseSigner signer;
	private final DatatypeFactory datatypes;

	XKMSHandler(Validator validator, ResponseSigner signer) throws Exception {
		this.validator = validator;
		this.signer = signer;
		this.datatypes = DatatypeFactory.newInstance();
	}

	/** One ValidateRequest. */
	private static class Request {
		String id;
		String service;
		String opaqueData;
		String timeText;
		X509Certificate certificate;
		Date time;
		String errorReason;
		String errorDetail;
	}

	/** The message: SOAP version, compound or single, dialect. */
	private static class Message {
		String soapNamespace;
		boolean compound;
		boolean bos;
		String id;
		String service;
		final List<Request> requests = new ArrayList<>();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			Message message;
			try {
				message = read(parse(body));
			} catch (Exception e) {
				message = null;
			}
			if (message == null) {
				send(exchange, 400, "text/plain; charset=utf-8", "no XKMS CompoundRequest or ValidateRequest".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] response = respond(message);
			String type = SOAP12.equals(message.soapNamespace) ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
			send(exchange, 200, type, response);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	// ---- request

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private Message read(Document doc) {
		Message m = new Message();
		Element payload = doc.getDocumentElement();
		if ("Envelope".equals(payload.getLocalName()) && (SOAP11.equals(payload.getNamespaceURI()) || SOAP12.equals(payload.getNamespaceURI()))) {
			m.soapNamespace = payload.getNamespaceURI();
			Element body = child(payload, m.soapNamespace, "Body");
			payload = body == null ? null : firstChildElement(body);
		}
		// A payload that is not a CompoundRequest or ValidateRequest, such as a LocateRequest,
		// ends in HTTP 400 here, whereas an XKMS 2.0 service answers with a result whose
		// ResultMajor is Sender and ResultMinor MessageNotSupported.
		if (payload == null || !XKMS.equals(payload.getNamespaceURI())) {
			return null;
		}
		List<Element> validateRequests = new ArrayList<>();
		if ("CompoundRequest".equals(payload.getLocalName())) {
			m.compound = true;
			validateRequests = children(payload, XKMS, "ValidateRequest");
		} else if ("ValidateRequest".equals(payload.getLocalName())) {
			validateRequests.add(payload);
		} else {
			return null;
		}
		m.id = payload.getAttribute("Id");
		m.service = payload.getAttribute("Service");
		m.bos = BOS.equals(payload.lookupNamespaceURI("bosMsg")) || payload.getElementsByTagNameNS(BOS, "*").getLength() > 0;
		for (Element e : validateRequests) {
			m.requests.add(readRequest(e));
		}
		return m;
	}

	/**
	 * Only Id, Service, OpaqueClientData, the first X509Certificate and TimeInstant are read;
	 * RespondWith, ResponseMechanism, UseKeyWith and any request signature are ignored, so unlike
	 * XKMS 2.0, where RespondWith selects what the KeyBinding returns, the result always carries
	 * the whole chain found.
	 */
	private Request readRequest(Element e) {
		Request r = new Request();
		r.id = e.getAttribute("Id");
		r.service = e.getAttribute("Service");
		Element opaque = child(child(e, XKMS, "OpaqueClientData"), XKMS, "OpaqueData");
		r.opaqueData = opaque == null ? null : opaque.getTextContent();
		Element query = child(e, XKMS, "QueryKeyBinding");
		Element x509 = child(child(child(query, DS, "KeyInfo"), DS, "X509Data"), DS, "X509Certificate");
		try {
			byte[] der = Base64.getMimeDecoder().decode(x509.getTextContent().trim());
			r.certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception ex) {
			r.errorReason = "WrongCertificateFormat";
			r.errorDetail = "no readable certificate in QueryKeyBinding/KeyInfo/X509Data/X509Certificate";
			return r;
		}
		Element instant = child(query, XKMS, "TimeInstant");
		if (instant == null) {
			r.time = new Date();
			return r;
		}
		r.timeText = instant.getAttribute("Time");
		try {
			r.time = datatypes.newXMLGregorianCalendar(r.timeText.trim()).toGregorianCalendar().getTime();
		} catch (Exception ex) {
			r.errorReason = "WrongTimeInstant";
			r.errorDetail = "TimeInstant/@Time is no xs:dateTime: " + r.timeText;
		}
		return r;
	}

	// ---- response

	private byte[] respond(Message m) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().newDocument();
		Node parent = doc;
		if (m.soapNamespace != null) {
			String prefix = SOAP11.equals(m.soapNamespace) ? "soapenv" : "soap";
			Element envelope = doc.createElementNS(m.soapNamespace, prefix + ":Envelope");
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, m.soapNamespace);
			doc.appendChild(envelope);
			parent = envelope.appendChild(doc.createElementNS(m.soapNamespace, prefix + ":Body"));
		}
		Element message;
		if (m.compound) {
			message = element(doc, XKMS, "CompoundResult");
			message.setAttribute("Id", newId());
			message.setAttribute("Service", m.service);
			message.setAttribute("RequestId", m.id);
			message.setAttribute("ResultMajor", value(m, "Success"));
			for (Request r : m.requests) {
				message.appendChild(validateResult(doc, m, r));
			}
		} else {
			message = validateResult(doc, m, m.requests.get(0));
		}
		message.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xkms", XKMS);
		message.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ds", DS);
		message.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, m.bos ? "xmlns:bosMsg" : "xmlns:eu", m.bos ? BOS : EU);
		parent.appendChild(message);

		byte[] bytes = write(doc);
		if (signer == null) {
			return bytes;
		}
		// signed on the parsed form, so that the client canonicalises exactly what was signed
		Document signed = parse(bytes);
		Element signedMessage = (Element) signed.getElementsByTagNameNS(XKMS, m.compound ? "CompoundResult" : "ValidateResult").item(0);
		signer.sign(signedMessage);
		return write(signed);
	}

	private Element validateResult(Document doc, Message m, Request r) {
		Element result = element(doc, XKMS, "ValidateResult");
		result.setAttribute("Id", newId());
		result.setAttribute("Service", r.service);
		result.setAttribute("RequestId", r.id);
		if (r.errorReason != null) {
			System.out.println((m.bos ? "BOS " : "EU ") + r.id + ": Sender/Failure, " + r.errorDetail);
			result.setAttribute("ResultMajor", value(m, "Sender"));
			result.setAttribute("ResultMinor", value(m, "Failure"));
			if (!m.bos) {
				Element error = append(append(result, XKMS, "MessageExtension"), EU, "ErrorExtension");
				text(append(error, EU, "Reason"), EU + "reason" + r.errorReason);
				text(append(error, EU, "Detail"), r.errorDetail);
			}
			appendOpaqueData(result, r);
			return result;
		}
		result.setAttribute("ResultMajor", value(m, "Success"));
		Verdict v = validator.validate(r.certificate, r.time);
		System.out.println((m.bos ? "BOS " : "EU ") + r.id + ": " + v);

		Element extension = append(result, XKMS, "MessageExtension");
		if (m.bos) {
			Element response = append(append(extension, BOS, "VPSData"), BOS, "VPSResponse");
			text(append(response, BOS, "CertQuality"), v.qcCompliance ? "bosMsg:qualified" : "bosMsg:advanced");
			text(append(response, BOS, "ValidateScheme"), v.crlUsed ? "bosMsg:CRL" : "bosMsg:None");
		} else {
			Element details = append(extension, EU, "ValidationDetails");
			if (r.timeText != null) {
				text(append(details, EU, "ValidationTimeQueried"), r.timeText);
			}
			text(append(details, EU, "ValidationTime"), dateTime(new Date()));
			if (v.issuerCountry != null) {
				text(append(details, EU, "CertIssuingCountry"), v.issuerCountry);
			}
			text(append(details, EU, "ValidateScheme"), EU + (v.crlUsed ? "valSchemeCRL" : "valSchemeNone"));
			text(append(details, EU, "ValidateModel"), EU + "valModelPKIX");
			String quality = v.qcCompliance ? (v.qcSSCD ? "QCPPLUS" : "QCP") : "NCP";
			text(append(append(extension, EU, "eIDQuality"), EU, "CertificateQuality"), EU + "certquality" + quality);
			if (v.revocationDate != null) {
				Element revocation = append(extension, EU, "CertificateRevocationDetails");
				text(append(revocation, EU, "RevocationTimeInstant"), dateTime(v.revocationDate));
				text(append(revocation, EU, "RevocationReason"), EU + "revocationReason" + revocationReason(v.revocationReason));
			}
		}
		appendOpaqueData(result, r);

		Element binding = append(result, XKMS, "KeyBinding");
		binding.setAttribute("Id", newId());
		Element data = append(append(binding, DS, "KeyInfo"), DS, "X509Data");
		for (X509Certificate c : v.chain) {
			try {
				text(append(data, DS, "X509Certificate"), Base64.getEncoder().encodeToString(c.getEncoded()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		// KeyUsage is always Signature, whatever key usage the certificate holds, whereas XKMS 2.0
		// reports the uses the key binding permits.
		text(append(binding, XKMS, "KeyUsage"), value(m, "Signature"));
		Element interval = append(binding, XKMS, "ValidityInterval");
		interval.setAttribute("NotBefore", dateTime(r.certificate.getNotBefore()));
		interval.setAttribute("NotOnOrAfter", dateTime(new Date(r.certificate.getNotAfter().getTime() + 1000)));
		Element status = append(binding, XKMS, "Status");
		status.setAttribute("StatusValue", value(m, camelCase(v.status().name())));
		reason(status, m, v.issuerTrust, "IssuerTrust");
		reason(status, m, v.revocationStatus, "RevocationStatus");
		reason(status, m, v.signature, "Signature");
		reason(status, m, v.validityInterval, "ValidityInterval");
		return result;
	}

	private static void appendOpaqueData(Element result, Request r) {
		if (r.opaqueData != null) {
			text(append(append(result, XKMS, "OpaqueClientData"), XKMS, "OpaqueData"), r.opaqueData);
		}
	}

	private static void reason(Element status, Message m, Outcome outcome, String aspect) {
		String name = outcome == Outcome.VALID ? "ValidReason" : outcome == Outcome.INVALID ? "InvalidReason" : "IndeterminateReason";
		text(append(status, XKMS, name), value(m, aspect));
	}

	/** BOS dialect: QName "xkms:X"; EU: URI. */
	private static String value(Message m, String name) {
		return (m.bos ? "xkms:" : XKMS) + name;
	}

	/** KEY_COMPROMISE gives KeyCompromise. */
	private static String camelCase(String constant) {
		StringBuilder sb = new StringBuilder();
		for (String part : constant.split("_")) {
			sb.append(part.charAt(0)).append(part.substring(1).toLowerCase());
		}
		return sb.toString();
	}

	private static String revocationReason(CRLReason reason) {
		switch (reason) {
		case CA_COMPROMISE: return "CACompromise";
		case AA_COMPROMISE: return "AACompromise";
		case REMOVE_FROM_CRL: return "RemoveFromCRL";
		default: return camelCase(reason.name());
		}
	}

	private String dateTime(Date date) {
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.setTime(date);
		return datatypes.newXMLGregorianCalendar(c).toXMLFormat();
	}

	private static String newId() {
		return "_" + UUID.randomUUID().toString().replace("-", "");
	}

	// ---- DOM helpers

	private static Element element(Document doc, String ns, String localName) {
		String prefix = XKMS.equals(ns) ? "xkms" : DS.equals(ns) ? "ds" : BOS.equals(ns) ? "bosMsg" : "eu";
		return doc.createElementNS(ns, prefix + ":" + localName);
	}

	private static Element append(Element parent, String ns, String localName) {
		return (Element) parent.appendChild(element(parent.getOwnerDocument(), ns, localName));
	}

	private static void text(Element e, String text) {
		e.appendChild(e.getOwnerDocument().createTextNode(text));
	}

	private static Element child(Element parent, String ns, String localName) {
		if (parent == null) {
			return null;
		}
		List<Element> children = children(parent, ns, localName);
		return children.isEmpty() ? null : children.get(0);
	}

	private static List<Element> children(Element parent, String ns, String localName) {
		List<Element> out = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && ns.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				out.add((Element) n);
			}
		}
		return out;
	}

	private static Element firstChildElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static byte[] write(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}
}
