package de.dalrefen.vii.xkms;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.SecurityUtils;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.security.Init;
import org.apache.xml.security.signature.Reference;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML helpers of the XKMS client: parsing and writing of documents, random ids, dates in the
 * forms the requests carry, and the check of a signed XKMS response.
 */
public class XKMSXMLUtilities {

	private static final Log LOG = LogFactory.getLog(XKMSXMLUtilities.class);

	private static final String DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";
	private static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final String ALPHANUMERIC = LETTERS + "0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
	private static final TransformerFactory TRANSFORMER_FACTORY = TransformerFactory.newInstance();
	private static final DatatypeFactory DATATYPE_FACTORY;

	static {
		DOCUMENT_BUILDER_FACTORY.setNamespaceAware(true);
		SecurityUtils.protectFactoryAgainstXXE(DOCUMENT_BUILDER_FACTORY);
		try {
			DATATYPE_FACTORY = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException("No DatatypeFactory available", e);
		}
	}

	private XKMSXMLUtilities() {
	}

	private static DocumentBuilder newDocumentBuilder() {
		try {
			synchronized (DOCUMENT_BUILDER_FACTORY) {
				DocumentBuilder builder = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
				// parse errors are left to the caller's exception, not printed on standard error
				builder.setErrorHandler(new DefaultHandler());
				return builder;
			}
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("Cannot create a DocumentBuilder", e);
		}
	}

	/**
	 * Returns a new empty, namespace-aware document.
	 */
	public static Document newDocument() {
		return newDocumentBuilder().newDocument();
	}

	/**
	 * Parses the given XML text namespace-aware.
	 */
	public static Document newDocumentFor(String xml) throws IOException {
		try {
			return newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw new IOException("Cannot parse XML: " + e.getMessage(), e);
		}
	}

	/**
	 * Parses the given stream namespace-aware; the stream is not closed.
	 */
	public static Document newDocumentFor(InputStream in) throws IOException {
		try {
			return newDocumentBuilder().parse(in);
		} catch (SAXException e) {
			throw new IOException("Cannot parse XML: " + e.getMessage(), e);
		}
	}

	/**
	 * Parses the given file namespace-aware; a file that cannot be read or parsed gives an
	 * IllegalArgumentException.
	 */
	public static Document newDocumentFor(File file) {
		try {
			return newDocumentBuilder().parse(file);
		} catch (SAXException | IOException e) {
			throw new IllegalArgumentException("Cannot parse XML file " + file + ": " + e.getMessage(), e);
		}
	}

	private static void write(Document doc, Result result) throws IOException {
		try {
			Transformer transformer;
			synchronized (TRANSFORMER_FACTORY) {
				transformer = TRANSFORMER_FACTORY.newTransformer();
			}
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), result);
		} catch (TransformerException e) {
			throw new IOException("Cannot serialize XML: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the document unchanged as UTF-8.
	 */
	public static byte[] doc2Bytes(Document doc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(doc, new StreamResult(out));
		return out.toByteArray();
	}

	public static String doc2String(Document doc) throws IOException {
		StringWriter out = new StringWriter();
		write(doc, new StreamResult(out));
		return out.toString();
	}

	/**
	 * Returns a random value usable as xs:ID.
	 */
	public static String createRandomID() {
		return createRandomAlphaNumericString(32);
	}

	/**
	 * Returns a random string of letters and digits of the given length; the first character is a
	 * letter.
	 */
	public static String createRandomAlphaNumericString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			String chars = i == 0 ? LETTERS : ALPHANUMERIC;
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * Returns the date as xs:dateTime in UTC, milliseconds included.
	 */
	public static XMLGregorianCalendar newXMLGregorianCalendarFor(Date date) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);
		return DATATYPE_FACTORY.newXMLGregorianCalendar(calendar);
	}

	/**
	 * Parses an xs:dateTime; invalid text gives an IllegalArgumentException.
	 */
	public static XMLGregorianCalendar newXMLGregorianCalenderFor(String lexicalRepresentation) {
		return DATATYPE_FACTORY.newXMLGregorianCalendar(lexicalRepresentation.trim());
	}

	/**
	 * Returns the Base64 coded xs:dateTime of the date.
	 */
	public static String date2Base64String(Date date) {
		String dateTime = newXMLGregorianCalendarFor(date).toXMLFormat();
		return Base64.getEncoder().encodeToString(dateTime.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses date2Base64String; text that is no Base64 coded xs:dateTime gives null.
	 */
	public static Date base64String2Date(String base64) {
		try {
			String dateTime = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
			return newXMLGregorianCalenderFor(dateTime).toGregorianCalendar().getTime();
		} catch (IllegalArgumentException e) {
			LOG.warn("No date in Base64 text " + base64);
			return null;
		}
	}

	/**
	 * True when the document holds no XML signature.
	 */
	public static boolean isUnsigned(Document doc) {
		return doc.getElementsByTagNameNS(DSIG_NS, "Signature").getLength() == 0;
	}

	/**
	 * Checks the signature of an XKMS response, see the three-argument form.
	 */
	public static SignalReason checkSignature(Document doc, Certificate certificate) {
		return checkSignature(doc, certificate, null);
	}

	/**
	 * Checks the signature of an XKMS response against the key of the given certificate. The
	 * signature is the one in the message element (the first element of the SOAP Body, or the
	 * document element without SOAP), else the first one of the document; one of its references
	 * must cover the message element. On success the signed part is given to the response as its
	 * validated document, so that only signed results are read.
	 * <p>
	 * VALID, XKMS_SIGNATURE_BROKEN (no signature, wrong key, changed content, message not
	 * covered) or XKMS_SIGNATURE_INDETERMINATE (the signature cannot be processed). Without a
	 * certificate the signature is checked against the key it carries and gives NONE when intact.
	 */
	public static SignalReason checkSignature(Document doc, Certificate certificate, XKMSValidateResponse vr) {
		if (doc == null) {
			return SignalReasons.XKMS_SIGNATURE_INDETERMINATE;
		}
		Element message = getMessageElement(doc);
		Element signature = getSignatureElement(doc, message);
		if (signature == null) {
			LOG.error("XKMS response is not signed");
			return certificate == null ? SignalReasons.NONE : SignalReasons.XKMS_SIGNATURE_BROKEN;
		}
		try {
			Init.init();
			XMLSignature xmlSignature = new XMLSignature(signature, "");
			xmlSignature.addResourceResolver(new LocalIdResourceResolver(doc));
			PublicKey key;
			if (certificate != null) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				key = cf.generateCertificate(new ByteArrayInputStream(certificate.getEncoded())).getPublicKey();
			} else {
				key = getKeyInfoKey(xmlSignature);
			}
			if (key == null) {
				LOG.error("No key to check the XKMS response signature");
				return SignalReasons.XKMS_SIGNATURE_INDETERMINATE;
			}
			if (!xmlSignature.checkSignatureValue(key)) {
				LOG.error("XKMS response signature broken");
				return SignalReasons.XKMS_SIGNATURE_BROKEN;
			}
			Node signed = getSignedNodeCovering(xmlSignature.getSignedInfo(), message);
			if (signed == null) {
				LOG.error("XKMS response signature does not cover the response message");
				return SignalReasons.XKMS_SIGNATURE_BROKEN;
			}
			if (vr != null) {
				Document validated = doc;
				if (signed.getNodeType() == Node.ELEMENT_NODE) {
					validated = newDocument();
					validated.appendChild(validated.importNode(signed, true));
				}
				vr.setValidatedResponseXML(validated);
			}
			LOG.debug("XKMS response signature valid");
			return certificate == null ? SignalReasons.NONE : SignalReasons.VALID;
		} catch (Exception e) {
			LOG.error("Cannot check XKMS response signature", e);
			return SignalReasons.XKMS_SIGNATURE_INDETERMINATE;
		}
	}

	private static PublicKey getKeyInfoKey(XMLSignature xmlSignature) throws Exception {
		if (xmlSignature.getKeyInfo() == null) {
			return null;
		}
		X509Certificate x509 = xmlSignature.getKeyInfo().getX509Certificate();
		return x509 != null ? x509.getPublicKey() : xmlSignature.getKeyInfo().getPublicKey();
	}

	/**
	 * Returns the node signed by the first reference that covers the message element, or null.
	 */
	private static Node getSignedNodeCovering(SignedInfo signedInfo, Element message) throws Exception {
		if (message == null) {
			return null;
		}
		for (int i = 0; i < signedInfo.getLength(); i++) {
			Reference reference = signedInfo.item(i);
			Node signed = reference.getContentsBeforeTransformation().getSubNode();
			if (signed == null) {
				continue;
			}
			for (Node n = message; n != null; n = n.getParentNode()) {
				if (n == signed) {
					return signed;
				}
			}
		}
		return null;
	}

	/**
	 * The element that holds the results: the first element of the SOAP Body, which may follow a
	 * SOAP Header, else the document element.
	 */
	private static Element getMessageElement(Document doc) {
		Element e = doc.getDocumentElement();
		if (e != null && isSoap(e, "Envelope")) {
			e = getFirstChildElement(e);
			if (e != null && isSoap(e, "Header")) {
				e = getElementFrom(e.getNextSibling());
			}
			if (e != null && isSoap(e, "Body")) {
				e = getFirstChildElement(e);
			}
		}
		return e;
	}

	private static boolean isSoap(Element e, String localName) {
		return localName.equals(e.getLocalName()) && (SOAP11_NS.equals(e.getNamespaceURI()) || SOAP12_NS.equals(e.getNamespaceURI()));
	}

	private static Element getFirstChildElement(Element parent) {
		return getElementFrom(parent.getFirstChild());
	}

	/**
	 * The given node if it is an element, else the first element among its following siblings.
	 */
	private static Element getElementFrom(Node node) {
		for (Node n = node; n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element getSignatureElement(Document doc, Element message) {
		if (message != null) {
			for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE && DSIG_NS.equals(n.getNamespaceURI()) && "Signature".equals(n.getLocalName())) {
					return (Element) n;
				}
			}
		}
		NodeList signatures = doc.getElementsByTagNameNS(DSIG_NS, "Signature");
		return signatures.getLength() > 0 ? (Element) signatures.item(0) : null;
	}
}
