/*
 * Produces a stored OSCI message file: write builds the SOAP envelope as a DOM tree with the
 * helpers add, id, certificate and plain, signs the content container through sign, and applies
 * the tamperData or unknownAlgorithm flag only afterwards so that exactly that part of the
 * signature breaks. The XML is then serialized, cut short when brokenXml is set, and put with the
 * CMS attachment from cms into a two-part multipart/related MIME package. Flags must be set before
 * write, and reception is only valid after write, because write sets it and plain reads it while
 * building. TestPki.get() supplies every key and certificate used.
 */
package de.dalrefen.vii.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a stored OSCI 1.2 message (processDelivery) in a MIME multipart package: the process card bundle with
 * message id, plain reception time, subject and the inspection of the test signer; the test signer's certificate as
 * originator's cipher and signature certificate and the stranger's as addressee's; a content container signed by the
 * test signer over its data, a CMS signed attachment and a nested (unsigned) container, and encrypted data for the
 * addressee (never decrypted, so its cipher values are dummies).
 */
final class OsciMessages {

	/**
	 * Package-visible so the tests can compare the parsed message against these very values.
	 */
	static final String OSCI = "http://www.osci.de/2002/04/osci";
	static final String MESSAGE_ID = "bWVzc2FnZS0x";
	static final String SUBJECT = "Test subject";

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String DS = "http://www.w3.org/2000/09/xmldsig#";
	private static final String XENC = "http://www.w3.org/2001/04/xmlenc#";

	/** Changes a byte of the signed data after signing. */
	boolean tamperData;
	/** Names an unknown signature method after signing. */
	boolean unknownAlgorithm;
	/** Gives both contents of the nested container the same Id. */
	boolean duplicateRefId;
	/** Cuts the envelope off in the middle. */
	boolean brokenXml;
	/** The online result of the signer's inspection. */
	String onlineResult = "ok";
	/** Reception time and time of the inspection, set on writing (after the test PKI); on the second, as written. */
	Date reception;

	File write(File file) throws Exception {
		TestPki pki = TestPki.get();
		// Cut down to whole seconds, e.g. 12345 ms becomes 12000 ms, because the osci:Plain format
		// holds no milliseconds; without it the tests comparing reception with the parsed time
		// would fail.
		reception = new Date(System.currentTimeMillis() / 1000 * 1000);
		// Made first because the same bytes go both into the MIME part and into the digest of the
		// cid:att1 reference, and the two must agree.
		byte[] attachment = cms(pki, "signed attachment content");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for createElementNS, for getElementsByTagNameNS further
		// down and for the XML signature to canonicalize the elements.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().newDocument();
		Element envelope = doc.createElementNS(SOAP, "soap:Envelope");
		envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:osci", OSCI);
		doc.appendChild(envelope);
		Element header = add(envelope, SOAP, "soap:Header");

		Element bundle = add(add(header, OSCI, "osci:processDelivery"), OSCI, "osci:ProcessCardBundle");
		add(bundle, OSCI, "osci:MessageId").setTextContent(MESSAGE_ID);
		Element card = add(bundle, OSCI, "osci:ProcessCard");
		plain(add(card, OSCI, "osci:Reception"));
		add(card, OSCI, "osci:Subject").setTextContent(SUBJECT);
		Element inspection = add(add(bundle, OSCI, "osci:InspectionReport"), OSCI, "osci:Inspection");
		plain(add(inspection, OSCI, "osci:Timestamp"));
		// The inspection names the signer by its subject name; the test of a revoked inspection
		// relies on this link between the inspection and the signature's author.
		add(inspection, OSCI, "osci:X509SubjectName").setTextContent(pki.signer.getSubjectX500Principal().getName());
		add(inspection, OSCI, "osci:MathResult").setTextContent("ok");
		add(inspection, OSCI, "osci:OfflineResult").setTextContent("valid");
		Element online = add(inspection, OSCI, "osci:OnlineResult");
		online.setAttribute("Check", "OCSP");
		// Stays "ok" unless a test sets onlineResult, e.g. to "revoked".
		online.setTextContent(onlineResult);

		Element certificates = add(header, OSCI, "osci:NonIntermediaryCertificates");
		certificate(add(certificates, OSCI, "osci:CipherCertificateOriginator"), pki.signer);
		// The Id sigorig is the target of the RetrievalMethod that sign writes into the KeyInfo,
		// so the signer's certificate is found only through this element.
		id(certificate(add(certificates, OSCI, "osci:SignatureCertificateOriginator"), pki.signer), "sigorig");
		certificate(add(certificates, OSCI, "osci:CipherCertificateAddressee"), pki.stranger);

		// The signature is later inserted as the first child of this container, coco1.
		Element container = id(add(add(add(envelope, SOAP, "soap:Body"), OSCI, "osci:ContentPackage"), OSCI,
				"osci:ContentContainer"), "coco1");
		Element data = add(id(add(container, OSCI, "osci:Content"), "data1"), OSCI, "osci:Base64Content");
		data.setTextContent(Base64.getEncoder().encodeToString("plain data content".getBytes(StandardCharsets.UTF_8)));
		// The href points to the MIME part whose Content-ID is <att1>; sign digests that part's
		// bytes through its own dereferencer.
		id(add(container, OSCI, "osci:Content"), "attref1").setAttribute("href", "cid:att1");
		Element nested = id(add(id(add(container, OSCI, "osci:Content"), "nested1"), OSCI, "osci:ContentContainer"), "coco2");
		// Two contents in the nested container; with duplicateRefId set, both get the Id data2
		// instead of data2 and data3.
		for (String id : new String[] { "data2", duplicateRefId ? "data2" : "data3" }) {
			add(id(add(nested, OSCI, "osci:Content"), id), OSCI, "osci:Base64Content").setTextContent("aW5uZXI=");
		}
		// The encrypted data is never decrypted and no signature reference covers it; only the
		// addressee certificate in its key's KeyInfo is read.
		Element key = add(add(add(container, XENC, "xenc:EncryptedData"), DS, "ds:KeyInfo"), XENC, "xenc:EncryptedKey");
		certificate(add(key, DS, "ds:KeyInfo"), pki.stranger);
		add(add(key, XENC, "xenc:CipherData"), XENC, "xenc:CipherValue").setTextContent("AAAA");

		// data1 and nested1 are Id references inside this document, and cid:att1 is the
		// attachment; the encrypted data is left unsigned.
		sign(container, attachment, List.of("#data1", "cid:att1", "#nested1"));
		// Changed after signing, so the signature value stays as it was but names an algorithm no
		// verifier knows.
		if (unknownAlgorithm) {
			((Element) container.getElementsByTagNameNS(DS, "SignatureMethod").item(0)).setAttribute("Algorithm", "urn:example:unknown");
		}
		// "content" becomes "contenT": same length, one byte different, set after signing so the
		// digest of #data1 fails.
		if (tamperData) {
			data.setTextContent(Base64.getEncoder().encodeToString("plain data contenT".getBytes(StandardCharsets.UTF_8)));
		}

		StringWriter xml = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
		// With brokenXml the text ends just before </soap:Header>, dropping the body and every
		// closing tag after it.
		String text = brokenXml ? xml.toString().substring(0, xml.toString().indexOf("</soap:Header>")) : xml.toString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The start parameter and the Content-ID <osci@message> mark the XML as the root part; the
		// second part's Content-ID <att1> is what cid:att1 resolves to, and the MIME Base64
		// encoder breaks the attachment into lines.
		out.write(("MIME-Version: 1.0\r\nContent-Type: Multipart/Related; boundary=\"part\"; type=text/xml; start=\"<osci@message>\"\r\n\r\n"
				+ "--part\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-ID: <osci@message>\r\n\r\n" + text
				+ "\r\n--part\r\nContent-Type: application/pkcs7-mime\r\nContent-Transfer-Encoding: base64\r\nContent-ID: <att1>\r\n\r\n"
				+ Base64.getMimeEncoder().encodeToString(attachment) + "\r\n--part--\r\n").getBytes(StandardCharsets.UTF_8));
		return TestPki.write(file, out.toByteArray());
	}

	/**
	 * Signs the container with the test signer; the KeyInfo points to the originator's signature certificate.
	 */
	private static void sign(Element container, byte[] attachment, List<String> uris) throws Exception {
		// Every reference and the signature itself use SHA-256, and the signature is RSA with
		// SHA-256.
		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		DigestMethod sha256 = factory.newDigestMethod(DigestMethod.SHA256, null);
		Transform c14n = factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null);
		List<Reference> references = new ArrayList<Reference>();
		for (String uri : uris) {
			// Only the Id references get the exclusive canonicalization transform; the cid
			// reference is digested as raw octets.
			references.add(factory.newReference(uri, sha256, uri.startsWith("#") ? List.of(c14n) : List.of(), null, null));
		}
		KeyInfoFactory keyInfos = factory.getKeyInfoFactory();
		// Passing the container's first child as the next sibling makes the ds:Signature the first
		// child of the container.
		DOMSignContext context = new DOMSignContext(TestPki.get().signerKey.getPrivate(), container, container.getFirstChild());
		context.setDefaultNamespacePrefix("ds");
		URIDereferencer standard = factory.getURIDereferencer();
		// cid: URIs resolve to the attachment bytes; all others go to the standard dereferencer,
		// which finds elements by the Id attributes that id registered.
		context.setURIDereferencer((reference, ctx) -> reference.getURI().startsWith("cid:")
				? new OctetStreamData(new ByteArrayInputStream(attachment))
				: standard.dereference(reference, ctx));
		// The KeyInfo carries no certificate, only a RetrievalMethod of type X509Data pointing at
		// #sigorig.
		factory.newXMLSignature(
				factory.newSignedInfo(factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
						factory.newSignatureMethod(SignatureMethod.RSA_SHA256, null), references),
				keyInfos.newKeyInfo(List.of(keyInfos.newRetrievalMethod("#sigorig", DS + "X509Data", null)))).sign(context);
	}

	/**
	 * Encapsulating (true) keeps the text inside the signed data, and the signer's certificate is
	 * added so the signature can be checked on its own.
	 */
	private static byte[] cms(TestPki pki, String text) throws Exception {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(TestPki.signer(pki.signerKey.getPrivate()), pki.signer));
		generator.addCertificates(new JcaCertStore(Collections.singletonList(pki.signer)));
		return generator.generate(new CMSProcessableByteArray(text.getBytes(StandardCharsets.UTF_8)), true).getEncoded();
	}

	private void plain(Element parent) {
		// UTC with a literal Z, to whole seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		add(parent, OSCI, "osci:Plain").setTextContent(format.format(reception));
	}

	private static Element certificate(Element parent, X509Certificate certificate) throws Exception {
		add(add(parent, DS, "ds:X509Data"), DS, "ds:X509Certificate")
				.setTextContent(Base64.getEncoder().encodeToString(certificate.getEncoded()));
		return parent;
	}

	private static Element id(Element element, String id) {
		element.setAttribute("Id", id);
		// Registers Id as a DOM ID attribute; without this, "#data1" and the other same-document
		// references could not be resolved when signing.
		element.setIdAttribute("Id", true);
		return element;
	}

	private static Element add(Element parent, String namespace, String name) {
		// Returns the new child, so calls can be nested as add(add(...)) to build a path of
		// elements in one line.
		return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(namespace, name));
	}
}
