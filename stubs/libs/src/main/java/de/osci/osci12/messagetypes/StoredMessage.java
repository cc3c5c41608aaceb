/* Stand-in for the OSCI 1.2 library (not available): a stored (decrypted) OSCI 1.2 message read with the JDK's DOM, optionally in a MIME multipart package. */
package de.osci.osci12.messagetypes;

import de.osci.osci12.OSCIException;
import de.osci.osci12.messageparts.Attachment;
import de.osci.osci12.messageparts.Content;
import de.osci.osci12.messageparts.ContentContainer;
import de.osci.osci12.messageparts.EncryptedDataOSCI;
import de.osci.osci12.messageparts.Inspection;
import de.osci.osci12.messageparts.OSCISignature;
import de.osci.osci12.messageparts.ProcessCardBundle;
import de.osci.osci12.messageparts.Timestamp;
import de.osci.osci12.roles.Addressee;
import de.osci.osci12.roles.Author;
import de.osci.osci12.roles.Originator;
import de.osci.osci12.roles.OSCIRoleException;
import de.osci.osci12.roles.Role;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;
import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the SOAP 1.1 envelope: the message type from the header block naming it, the certificates of
 * osci:NonIntermediaryCertificates, the first osci:ProcessCardBundle and the osci:ContentPackage of the body. Content
 * is never decrypted; signatures are only checked on request ({@link ContentContainer#checkSignature}).
 */
public class StoredMessage implements ContentPackageI {

	/** A SOAP envelope without a header block of one of the types below. */
	public static final int UNKNOWN = 0;
	public static final int ACCEPT_DELIVERY = 1;
	public static final int FORWARD_DELIVERY = 2;
	public static final int MEDIATE_DELIVERY = 3;
	public static final int PROCESS_DELIVERY = 4;
	public static final int RESPONSE_TO_FETCH_DELIVERY = 5;
	public static final int RESPONSE_TO_MEDIATE_DELIVERY = 6;
	public static final int RESPONSE_TO_PROCESS_DELIVERY = 7;
	public static final int STORE_DELIVERY = 8;

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String OSCI_NS = "http://www.osci.de/2002/04/osci";
	private static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";
	private static final String DS_NS = XMLSignature.XMLNS;

	private static final Map<String, Integer> TYPES = Map.of("acceptDelivery", ACCEPT_DELIVERY, "forwardDelivery", FORWARD_DELIVERY,
			"mediateDelivery", MEDIATE_DELIVERY, "processDelivery", PROCESS_DELIVERY, "responseToFetchDelivery",
			RESPONSE_TO_FETCH_DELIVERY, "responseToMediateDelivery", RESPONSE_TO_MEDIATE_DELIVERY, "responseToProcessDelivery",
			RESPONSE_TO_PROCESS_DELIVERY, "storeDelivery", STORE_DELIVERY);

	private final Document document;
	private final Map<String, Attachment> attachments;
	private final int messageType;
	private final Originator originator;
	private final Addressee addressee;
	private final Author[] otherAuthors;
	private final List<Role> roles = new ArrayList<>();
	private final ProcessCardBundle processCardBundle;
	private final ContentContainer[] contentContainers;
	private final EncryptedDataOSCI[] encryptedData;

	/**
	 * Reads a stored message completely.
	 *
	 * @throws OSCIException if the message is unreadable or malformed (see the codes of OSCIException)
	 * @throws IllegalArgumentException "refId X is already in ContentContainer" if two contents of one container have
	 *         the Id X
	 */
	public static StoredMessage loadMessage(InputStream in) throws OSCIException, IOException {
		Map<String, Attachment> attachments = new HashMap<>();
		byte[] envelope = MimeParts.split(in.readAllBytes(), attachments);
		return new StoredMessage(parse(envelope), attachments);
	}

	private StoredMessage(Document document, Map<String, Attachment> attachments) throws OSCIException {
		this.document = document;
		this.attachments = attachments;
		Element envelope = document.getDocumentElement();
		if (!is(envelope, SOAP_NS, "Envelope")) {
			throw new OSCIException(OSCIException.UNREADABLE_MESSAGE, "Document element is no SOAP 1.1 envelope");
		}
		registerIds(envelope);
		Element header = child(envelope, SOAP_NS, "Header");
		Element body = child(envelope, SOAP_NS, "Body");

		int type = UNKNOWN;
		for (Element block : children(header, OSCI_NS, null)) {
			if (TYPES.containsKey(block.getLocalName())) {
				type = TYPES.get(block.getLocalName());
				break;
			}
		}
		messageType = type;

		Map<String, X509Certificate> certificates = new HashMap<>();
		Map<X500Principal, X509Certificate[]> others = new LinkedHashMap<>();
		for (Element block : children(header, OSCI_NS, "NonIntermediaryCertificates")) {
			for (Element e : children(block, null, null)) {
				X509Certificate certificate = certificateIn(e);
				if (certificate == null) {
					continue;
				}
				String name = e.getLocalName();
				certificates.put(name, certificate);
				if (name.endsWith("OtherAuthor")) {
					X509Certificate[] pair = others.computeIfAbsent(certificate.getSubjectX500Principal(), p -> new X509Certificate[2]);
					pair[name.startsWith("Cipher") ? 0 : 1] = certificate;
				}
			}
		}
		X509Certificate originatorCipher = certificates.get("CipherCertificateOriginator");
		X509Certificate originatorSignature = certificates.get("SignatureCertificateOriginator");
		originator = originatorCipher == null && originatorSignature == null ? null : new Originator(originatorCipher, originatorSignature);
		X509Certificate addresseeCipher = certificates.get("CipherCertificateAddressee");
		X509Certificate addresseeSignature = certificates.get("SignatureCertificateAddressee");
		addressee = addresseeCipher == null && addresseeSignature == null ? null : new Addressee(addresseeCipher, addresseeSignature);
		otherAuthors = new Author[others.size()];
		int i = 0;
		for (X509Certificate[] pair : others.values()) {
			otherAuthors[i++] = new Author(pair[0], pair[1]);
		}
		if (originator != null) {
			roles.add(originator);
		}
		if (addressee != null) {
			roles.add(addressee);
		}
		roles.addAll(List.of(otherAuthors));

		NodeList bundles = envelope.getElementsByTagNameNS(OSCI_NS, "ProcessCardBundle");
		processCardBundle = bundles.getLength() == 0 ? null : readProcessCardBundle((Element) bundles.item(0));

		List<ContentContainer> containers = new ArrayList<>();
		List<EncryptedDataOSCI> encrypted = new ArrayList<>();
		for (Element contentPackage : children(body, OSCI_NS, "ContentPackage")) {
			for (Element e : children(contentPackage, OSCI_NS, "ContentContainer")) {
				containers.add(readContainer(e));
			}
			for (Element e : children(contentPackage, XENC_NS, "EncryptedData")) {
				encrypted.add(readEncryptedData(e));
			}
		}
		contentContainers = containers.toArray(new ContentContainer[0]);
		encryptedData = encrypted.toArray(new EncryptedDataOSCI[0]);
	}

	/**
	 * @return one of the type constants of this class
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * @return the originator, or null if the message holds none of its certificates
	 */
	public Originator getOriginator() {
		return originator;
	}

	/**
	 * @return the addressee, or null if the message holds none of its certificates
	 */
	public Addressee getAddressee() {
		return addressee;
	}

	/**
	 * @return the other authors (cipher and signature certificate paired by subject); empty if there are none
	 */
	public Author[] getOtherAuthors() {
		return otherAuthors.clone();
	}

	/**
	 * @return the first process card bundle of the message, or null if it has none
	 */
	public ProcessCardBundle getProcessCardBundle() {
		return processCardBundle;
	}

	@Override
	public ContentContainer[] getContentContainer() {
		return contentContainers.clone();
	}

	@Override
	public EncryptedDataOSCI[] getEncryptedData() {
		return encryptedData.clone();
	}

	private ContentContainer readContainer(Element container) throws OSCIException {
		List<OSCISignature> signatures = new ArrayList<>();
		for (Element e : children(container, DS_NS, "Signature")) {
			signatures.add(new OSCISignature(e, signerOf(certificateOf(child(e, DS_NS, "KeyInfo")))));
		}
		List<Content> contents = new ArrayList<>();
		Set<String> refIds = new HashSet<>();
		for (Element e : children(container, OSCI_NS, "Content")) {
			String refId = attribute(e, "Id");
			if (refId != null && !refIds.add(refId)) {
				throw new IllegalArgumentException("refId " + refId + " is already in ContentContainer");
			}
			Element inner = child(e, OSCI_NS, "ContentContainer");
			String href = attribute(e, "href");
			if (inner != null) {
				contents.add(new Content(refId, readContainer(inner)));
			} else if (href != null) {
				Attachment attachment = href.startsWith("cid:") ? attachments.get(href.substring(4)) : null;
				if (attachment == null) {
					throw new OSCIException(OSCIException.MISSING_ATTACHMENT, "No attachment for href " + href);
				}
				contents.add(new Content(refId, attachment));
			} else {
				Element base64 = child(e, OSCI_NS, "Base64Content");
				contents.add(new Content(refId, decode((base64 == null ? e : base64).getTextContent())));
			}
		}
		List<EncryptedDataOSCI> encrypted = new ArrayList<>();
		for (Element e : children(container, XENC_NS, "EncryptedData")) {
			encrypted.add(readEncryptedData(e));
		}
		return new ContentContainer(attribute(container, "Id"), signatures.toArray(new OSCISignature[0]),
				contents.toArray(new Content[0]), encrypted.toArray(new EncryptedDataOSCI[0]), attachments);
	}

	private EncryptedDataOSCI readEncryptedData(Element encrypted) throws OSCIException {
		List<X509Certificate> readers = new ArrayList<>();
		NodeList keys = encrypted.getElementsByTagNameNS(XENC_NS, "EncryptedKey");
		for (int i = 0; i < keys.getLength(); i++) {
			X509Certificate certificate = certificateOf(child((Element) keys.item(i), DS_NS, "KeyInfo"));
			if (certificate != null) {
				readers.add(certificate);
			}
		}
		return new EncryptedDataOSCI(readers.toArray(new X509Certificate[0]));
	}

	/**
	 * @return the role with this signature certificate, a new author for an unknown one, an author without
	 *         certificates for null
	 */
	private Role signerOf(X509Certificate certificate) {
		if (certificate == null) {
			return new Author(null, null);
		}
		for (Role role : roles) {
			try {
				if (certificate.equals(role.getSignatureCertificate())) {
					return role;
				}
			} catch (OSCIRoleException e) {
				// role without signature certificate
			}
		}
		return new Author(null, certificate);
	}

	/**
	 * @return the certificate a KeyInfo names by RetrievalMethod (same-document reference) or X509Data, or null
	 */
	private X509Certificate certificateOf(Element keyInfo) throws OSCIException {
		if (keyInfo == null) {
			return null;
		}
		Element retrieval = child(keyInfo, DS_NS, "RetrievalMethod");
		String uri = retrieval == null ? null : attribute(retrieval, "URI");
		if (uri != null && uri.startsWith("#")) {
			Element target = document.getElementById(uri.substring(1));
			if (target != null) {
				return certificateIn(target);
			}
		}
		return certificateIn(child(keyInfo, DS_NS, "X509Data"));
	}

	/**
	 * @return the first ds:X509Certificate in or at the element, or null
	 */
	private static X509Certificate certificateIn(Element element) throws OSCIException {
		if (element == null) {
			return null;
		}
		Element x509 = is(element, DS_NS, "X509Certificate") ? element : null;
		if (x509 == null) {
			NodeList list = element.getElementsByTagNameNS(DS_NS, "X509Certificate");
			if (list.getLength() == 0) {
				return null;
			}
			x509 = (Element) list.item(0);
		}
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(decode(x509.getTextContent())));
		} catch (CertificateException e) {
			throw new OSCIException(OSCIException.BAD_CERTIFICATE, "Cannot decode certificate in " + element.getLocalName(), e);
		}
	}

	private static ProcessCardBundle readProcessCardBundle(Element bundle) throws OSCIException {
		Element card = child(bundle, OSCI_NS, "ProcessCard");
		List<Inspection> inspections = new ArrayList<>();
		for (Element report : children(bundle, OSCI_NS, "InspectionReport")) {
			for (Element e : children(report, OSCI_NS, "Inspection")) {
				Element online = child(e, OSCI_NS, "OnlineResult");
				inspections.add(new Inspection(readTimestamp(child(e, OSCI_NS, "Timestamp")), text(e, "X509SubjectName"), text(e, "CertType"),
						text(e, "MathResult"), text(e, "OfflineResult"), text(e, "OnlineResult"),
						online == null ? null : attribute(online, "Check")));
			}
		}
		return new ProcessCardBundle(text(bundle, "MessageId"), card == null ? null : text(card, "Subject"),
				card == null ? null : readTimestamp(child(card, OSCI_NS, "Reception")), inspections.toArray(new Inspection[0]));
	}

	/**
	 * @return the time of the first osci:Plain or osci:Cryptographic in or at the element, or null for no element
	 */
	private static Timestamp readTimestamp(Element element) throws OSCIException {
		if (element == null) {
			return null;
		}
		NodeList plain = element.getElementsByTagNameNS(OSCI_NS, "Plain");
		if (plain.getLength() > 0) {
			try {
				Date date = DatatypeFactory.newInstance().newXMLGregorianCalendar(plain.item(0).getTextContent().trim())
						.toGregorianCalendar().getTime();
				return new Timestamp(date, null);
			} catch (IllegalArgumentException | DatatypeConfigurationException e) {
				throw new OSCIException(OSCIException.MALFORMED_PART, "Malformed time in " + element.getLocalName(), e);
			}
		}
		NodeList cryptographic = element.getElementsByTagNameNS(OSCI_NS, "Cryptographic");
		if (cryptographic.getLength() == 0) {
			throw new OSCIException(OSCIException.MALFORMED_PART, "No time in " + element.getLocalName());
		}
		try {
			TimeStampToken token = new TimeStampToken(new CMSSignedData(decode(cryptographic.item(0).getTextContent())));
			@SuppressWarnings("unchecked")
			Collection<X509CertificateHolder> signer = token.getCertificates().getMatches(token.getSID());
			X509Certificate certificate = signer.isEmpty() ? null : new JcaX509CertificateConverter().getCertificate(signer.iterator().next());
			return new Timestamp(token.getTimeStampInfo().getGenTime(), certificate);
		} catch (CMSException | TSPException | IOException | CertificateException | IllegalArgumentException e) {
			throw new OSCIException(OSCIException.MALFORMED_PART, "Malformed time-stamp token in " + element.getLocalName(), e);
		}
	}

	private static byte[] decode(String base64) throws OSCIException {
		try {
			return Base64.getMimeDecoder().decode(base64.trim());
		} catch (IllegalArgumentException e) {
			throw new OSCIException(OSCIException.MALFORMED_PART, "Malformed Base64 data", e);
		}
	}

	private static Document parse(byte[] envelope) throws OSCIException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// reports errors only by the exception, not on System.err
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new ByteArrayInputStream(envelope));
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new OSCIException(OSCIException.UNREADABLE_MESSAGE, "Cannot parse SOAP envelope: " + e.getMessage(), e);
		}
	}

	/**
	 * Makes every Id attribute an XML ID, so that same-document references resolve.
	 */
	private static void registerIds(Element element) {
		if (element.hasAttribute("Id")) {
			element.setIdAttribute("Id", true);
		}
		for (Element e : children(element, null, null)) {
			registerIds(e);
		}
	}

	private static boolean is(Node node, String namespace, String localName) {
		return node instanceof Element && (namespace == null || namespace.equals(node.getNamespaceURI()))
				&& (localName == null || localName.equals(node.getLocalName()));
	}

	private static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> list = new ArrayList<>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (is(n, namespace, localName)) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	private static Element child(Element parent, String namespace, String localName) {
		List<Element> list = children(parent, namespace, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element parent, String osciLocalName) {
		Element e = child(parent, OSCI_NS, osciLocalName);
		return e == null ? null : e.getTextContent().trim();
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
