/*
 * Builds a signed XML document from a few option fields, with the XAdES qualifying properties
 * assembled by hand and the signature made through the JDK's DOM XML signature API. sign either
 * creates a small document that is signed in place, or references a detached file whose bytes a
 * custom dereferencer supplies. It signs two references, the data and the SignedProperties
 * element. When a level is set, it adds unsigned properties computed from the signature value,
 * then serializes the result. The option fields are read while sign builds, so they must be set
 * before it is called. x and ds create elements in the XAdES and XML-DSig namespaces.
 */
package de.dalrefen.vii.example;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.XMLConstants;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.crypto.dsig.spec.XPathFilterParameterSpec;
import javax.xml.crypto.dsig.spec.XSLTTransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Makes XAdES 1.3.2 signatures with the JDK's XML signature API and the test PKI's signer: SigningTime,
 * SigningCertificate, production place (Town, 12345, DE) and commitment ProofOfOrigin; enveloped in a small document
 * or detached.
 */
final class XAdESFixture {

	/**
	 * Namespace of every xades: element that x creates.
	 */
	static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
	static final String PROOF_OF_ORIGIN = "http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin";

	/** detached content, referenced as data/NAME; null: enveloped */
	File content;
	/** SigPolicyId identifier, null: none */
	String policyId;
	/** "xpath" or "xslt" on the enveloped content reference, null: none */
	String transform;
	/**
	 * Canonicalization of SignedInfo only; the two references always use exclusive
	 * canonicalization.
	 */
	String c14n = CanonicalizationMethod.EXCLUSIVE;
	/**
	 * When true, flips one bit of the signing-certificate digest so it no longer matches the
	 * signer certificate.
	 */
	boolean wrongCertDigest;
	/** "T": unsigned SignatureTimeStamp; "LT": also CertificateValues and RevocationValues; null: none */
	String level;

	/**
	 * Writes the signed document to out and returns it; every call makes a fresh signing time,
	 * signature value and, for a level, a new time-stamp.
	 */
	File sign(File out) throws Exception {
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		Document doc = newDocument();
		Element parent = null;
		// Enveloped case: the signature is later appended under ex:Document. In the detached case
		// the document stays empty until signing adds the signature as its root.
		if (content == null) {
			parent = doc.createElementNS("urn:example", "ex:Document");
			parent.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ex", "urn:example");
			parent.appendChild(doc.createElementNS("urn:example", "ex:Data")).setTextContent("Hello, world");
			doc.appendChild(parent);
		}
		DigestMethod sha256 = fac.newDigestMethod(DigestMethod.SHA256, null);
		Transform excC14n = fac.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null);
		List<Transform> transforms = new ArrayList<Transform>();
		// Detached content gets no transforms, so the file's bytes are digested exactly as read.
		if (content == null) {
			// The first step, either the XPath filter or the enveloped transform, removes the
			// Signature element from the digested data; the XPath expression needs the ds prefix
			// bound.
			transforms.add("xpath".equals(transform)
					? fac.newTransform(Transform.XPATH, new XPathFilterParameterSpec("not(ancestor-or-self::ds:Signature)",
							Map.of("ds", XMLSignature.XMLNS)))
					: fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
			// With xslt, the stylesheet replaces the second step and outputs only the Data text;
			// otherwise exclusive canonicalization produces the bytes to digest.
			transforms.add("xslt".equals(transform)
					? fac.newTransform(Transform.XSLT, new XSLTTransformParameterSpec(new DOMStructure(stylesheet())))
					: excC14n);
		}
		// An empty URI means the whole document; a detached file such as doc.xml is referenced as
		// data/doc.xml.
		String uri = content == null ? "" : "data/" + content.getName();
		Element qp = qualifyingProperties(doc);
		// The second reference digests SignedProperties by its Id and carries the XAdES
		// SignedProperties type, which binds the signed properties to the signature.
		List<Reference> refs = List.of(fac.newReference(uri, sha256, transforms, null, null),
				fac.newReference("#xades-sp", sha256, List.of(excC14n), "http://uri.etsi.org/01903#SignedProperties", null));
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		// The signature Id sig matches the Target set in qualifyingProperties. KeyInfo carries the
		// signer certificate, and the qualifying properties go into a ds:Object.
		XMLSignature signature = fac.newXMLSignature(
				fac.newSignedInfo(fac.newCanonicalizationMethod(c14n, (C14NMethodParameterSpec) null),
						fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null), refs),
				kif.newKeyInfo(List.of(kif.newX509Data(List.of(TestPki.get().signer)))),
				List.of(fac.newXMLObject(List.of(new DOMStructure(qp)), null, null, null)), "sig", null);
		// The signature is appended to ex:Document when enveloped, otherwise to the empty
		// document.
		DOMSignContext ctx = new DOMSignContext(TestPki.get().signerKey.getPrivate(), parent != null ? parent : doc);
		ctx.putNamespacePrefix(XMLSignature.XMLNS, "ds");
		// Registers the Id of SignedProperties, which is qp's first child because it is added
		// first, as an ID attribute so #xades-sp resolves.
		ctx.setIdAttributeNS((Element) qp.getFirstChild(), null, "Id");
		URIDereferencer inDocument = fac.getURIDereferencer();
		// Only the detached URI is read from the file, as octets, and a read failure becomes a
		// URIReferenceException. The empty URI and #xades-sp go to the default in-document
		// dereferencer.
		ctx.setURIDereferencer((ref, c) -> {
			if (!uri.isEmpty() && uri.equals(ref.getURI())) {
				try {
					return new OctetStreamData(new ByteArrayInputStream(Files.readAllBytes(content.toPath())), uri, null);
				} catch (Exception e) {
					throw new URIReferenceException(e);
				}
			}
			return inDocument.dereference(ref, c);
		});
		// sign computes both reference digests and then the signature value, so any change to
		// SignedProperties after this point would invalidate it.
		signature.sign(ctx);
		// The unsigned properties need the final signature value, so they can only be added after
		// sign.
		if (level != null) {
			unsignedProperties(doc, signature.getSignatureValue().getValue());
		}
		// A default transformer copies the DOM unchanged into the file.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out;
	}

	/**
	 * A well-formed XML file without a signature.
	 */
	static File unsigned(File out) throws Exception {
		Document doc = newDocument();
		doc.appendChild(doc.createElementNS("urn:example", "Document")).setTextContent("Hello, world");
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out;
	}

	private static Document newDocument() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().newDocument();
	}

	/**
	 * The stylesheet matches the root and outputs the string value of the first element named
	 * Data; for the enveloped document that is Hello, world.
	 */
	private static Element stylesheet() throws Exception {
		Document d = newDocument();
		String xsl = "http://www.w3.org/1999/XSL/Transform";
		Element ss = d.createElementNS(xsl, "xsl:stylesheet");
		ss.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsl", xsl);
		ss.setAttribute("version", "1.0");
		Element t = (Element) ss.appendChild(d.createElementNS(xsl, "xsl:template"));
		t.setAttribute("match", "/");
		((Element) t.appendChild(d.createElementNS(xsl, "xsl:value-of"))).setAttribute("select", "//*[local-name()='Data']");
		d.appendChild(ss);
		return ss;
	}

	/**
	 * With a null parent the new element is returned unattached; otherwise it is appended and
	 * returned, so nested calls build a path of elements.
	 */
	private static Element x(Document d, Element parent, String name) {
		Element e = d.createElementNS(XADES, "xades:" + name);
		return parent == null ? e : (Element) parent.appendChild(e);
	}

	private static Element ds(Document d, Element parent, String name) {
		return (Element) parent.appendChild(d.createElementNS(XMLSignature.XMLNS, "ds:" + name));
	}

	/**
	 * Unsigned properties after signing: a time-stamp token over the signature value; for LT the signer certificate
	 * and a good OCSP response of its issuer.
	 */
	private void unsignedProperties(Document d, byte[] signatureValue) throws Exception {
		// Finds the QualifyingProperties that sign placed inside the signature's ds:Object.
		Element qp = (Element) d.getElementsByTagNameNS(XADES, "QualifyingProperties").item(0);
		// UnsignedProperties is appended after SignedProperties, outside the signed subtree.
		Element usp = x(d, x(d, qp, "UnsignedProperties"), "UnsignedSignatureProperties");
		Base64.Encoder base64 = Base64.getEncoder();
		// The time-stamp covers the SHA-256 digest of the raw signature value, as computed in
		// TimeStampedCms.token.
		x(d, x(d, usp, "SignatureTimeStamp"), "EncapsulatedTimeStamp")
				.setTextContent(base64.encodeToString(TimeStampedCms.token(signatureValue)));
		// LT adds only the signer certificate, not the root, and an OCSP response from the root
		// that reports it as good.
		if ("LT".equals(level)) {
			TestPki pki = TestPki.get();
			x(d, x(d, usp, "CertificateValues"), "EncapsulatedX509Certificate")
					.setTextContent(base64.encodeToString(pki.signer.getEncoded()));
			x(d, x(d, x(d, usp, "RevocationValues"), "OCSPValues"), "EncapsulatedOCSPValue").setTextContent(base64
					.encodeToString(TimeStampedCms.ocsp(pki.signer, pki.root, pki.rootKey.getPrivate(),
							CertificateStatus.GOOD)));
		}
	}

	private Element qualifyingProperties(Document d) throws Exception {
		Element qp = x(d, null, "QualifyingProperties");
		// every prefix declared before signing, so that the re-parsed document canonicalizes the same
		qp.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xades", XADES);
		qp.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ds", XMLSignature.XMLNS);
		// Points at the Id sig that sign gives to the signature.
		qp.setAttribute("Target", "#sig");
		Element sp = x(d, qp, "SignedProperties");
		sp.setAttribute("Id", "xades-sp");
		Element ssp = x(d, sp, "SignedSignatureProperties");
		// UTC time to the second, followed by a literal Z.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		x(d, ssp, "SigningTime").setTextContent(f.format(new Date()));
		Element certDigest = x(d, x(d, x(d, ssp, "SigningCertificate"), "Cert"), "CertDigest");
		ds(d, certDigest, "DigestMethod").setAttribute("Algorithm", DigestMethod.SHA256);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(TestPki.get().signer.getEncoded());
		// XOR with 1 flips the lowest bit of the first byte only when wrongCertDigest is set; XOR
		// with 0 leaves the digest as it is.
		hash[0] ^= wrongCertDigest ? 1 : 0;
		ds(d, certDigest, "DigestValue").setTextContent(Base64.getEncoder().encodeToString(hash));
		// IssuerSerial is placed beside CertDigest inside Cert, which is CertDigest's parent.
		Element issuerSerial = x(d, (Element) certDigest.getParentNode(), "IssuerSerial");
		// The issuer name is written in the RFC 2253 form that getName returns.
		ds(d, issuerSerial, "X509IssuerName").setTextContent(TestPki.get().signer.getIssuerX500Principal().getName());
		ds(d, issuerSerial, "X509SerialNumber").setTextContent(TestPki.get().signer.getSerialNumber().toString());
		// Children of SignedSignatureProperties appear in call order: SigningTime,
		// SigningCertificate, the optional policy, then the production place.
		if (policyId != null) {
			Element id = x(d, x(d, ssp, "SignaturePolicyIdentifier"), "SignaturePolicyId");
			x(d, x(d, id, "SigPolicyId"), "Identifier").setTextContent(policyId);
			Element policyHash = x(d, id, "SigPolicyHash");
			ds(d, policyHash, "DigestMethod").setAttribute("Algorithm", DigestMethod.SHA256);
			ds(d, policyHash, "DigestValue").setTextContent(Base64.getEncoder().encodeToString(new byte[32]));
		}
		Element place = x(d, ssp, "SignatureProductionPlace");
		x(d, place, "City").setTextContent("Town");
		x(d, place, "PostalCode").setTextContent("12345");
		x(d, place, "CountryName").setTextContent("DE");
		// An empty AllSignedDataObjects element applies the ProofOfOrigin commitment to every
		// signed data object.
		Element cti = x(d, x(d, sp, "SignedDataObjectProperties"), "CommitmentTypeIndication");
		x(d, x(d, cti, "CommitmentTypeId"), "Identifier").setTextContent(PROOF_OF_ORIGIN);
		x(d, cti, "AllSignedDataObjects");
		return qp;
	}
}
