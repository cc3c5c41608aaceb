/* Stand-in for the maker's XAdES toolbox (not available): verifies an XML signature with the JDK's XML signature provider (JSR-105) and reads its XAdES 1.3.2 properties. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

import de.dalrefen.xadestoolbox.xml.signature.SignatureForm;
import de.dalrefen.xadestoolbox.xml.signature.verification.exception.XMLSignatureVerificationException;
import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;
import de.dalrefen.xadestoolbox.xml.xades.XAdESSignatureFacade;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.CommitmentTypeIndication;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignaturePolicyIdentifier;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignatureProductionPlace;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Verifies the first ds:Signature of a namespace-aware document. References "" and "#..." are
 * resolved in the document (every Id, ID and id attribute is registered as an ID); all others go to
 * the content resolver, and one {@link DetachedContentData} is recorded for each. The signature value
 * is checked with the public key of the first X509Certificate of the KeyInfo. The JDK's secure
 * validation is switched off, so that XSLT transforms and weak algorithms verify; the caller judges
 * transforms and algorithms from the result.
 */
public class XMLVerifyWorker {

	private static final Map<String, String> DIGEST_ALGORITHMS = Map.of(
			DigestMethod.SHA1, "SHA-1",
			DigestMethod.SHA224, "SHA-224",
			DigestMethod.SHA256, "SHA-256",
			DigestMethod.SHA384, "SHA-384",
			DigestMethod.SHA512, "SHA-512",
			DigestMethod.SHA3_224, "SHA3-224",
			DigestMethod.SHA3_256, "SHA3-256",
			DigestMethod.SHA3_384, "SHA3-384",
			DigestMethod.SHA3_512, "SHA3-512",
			DigestMethod.RIPEMD160, "RIPEMD160");

	private final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");

	private final String providerName;

	private boolean cacheReferences;

	private XMLSigContentResolver contentResolver;

	private DetachedContentDataFactory detachedContentDataFactory = (uri, friendlyName, size) -> new DetachedContentData(uri);

	/**
	 * @param providerName name of the installed JCA provider that checks the signature value; null
	 *            or an unknown name: the default providers
	 */
	public XMLVerifyWorker(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Lets the references keep their dereferenced and digested data (JSR-105 property
	 * javax.xml.crypto.dsig.cacheReference).
	 */
	public void setCacheReferences(boolean cacheReferences) {
		this.cacheReferences = cacheReferences;
	}

	/**
	 * @param contentResolver resolves the references outside the document; without one they cannot
	 *            be resolved
	 */
	public void setContentResolver(XMLSigContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	public void setDetachedContentDataFactory(DetachedContentDataFactory detachedContentDataFactory) {
		this.detachedContentDataFactory = detachedContentDataFactory;
	}

	/**
	 * An invalid or undecidable signature gives a result with the matching check signals.
	 *
	 * @param requiredForm the weakest form accepted, null for any
	 * @throws XMLSignatureVerificationException if the document holds no ds:Signature or its form
	 *             is weaker than the required one
	 */
	public XMLVerifyResult verifyXMLSignatureDocument(Document document, SignatureForm requiredForm) throws XMLSignatureVerificationException {
		NodeList signatures = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		if (signatures.getLength() == 0) {
			throw new XMLSignatureVerificationException("The document holds no ds:Signature");
		}
		Element signatureElement = (Element) signatures.item(0);
		XMLVerifyResult result = new XMLVerifyResult();
		result.signatureFacade = new XAdESSignatureFacade(signatureElement);
		result.signatureForm = result.signatureFacade.getSignatureForm();
		if (requiredForm != null && result.signatureForm.compareTo(requiredForm) < 0) {
			throw new XMLSignatureVerificationException("The signature form " + result.signatureForm + " is weaker than " + requiredForm);
		}
		result.signingCertificate = readSigningCertificate(signatureElement);
		readProperties(result);
		readAlgorithms(signatureElement, result);
		verify(document, signatureElement, result);
		return result;
	}

	private static Element getDsChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && XMLSignature.XMLNS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * @return the first X509Certificate of the KeyInfo, null if there is none or it cannot be decoded
	 */
	private static X509Certificate readSigningCertificate(Element signatureElement) {
		Element keyInfo = getDsChild(signatureElement, "KeyInfo");
		if (keyInfo == null) {
			return null;
		}
		NodeList certificates = keyInfo.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate");
		if (certificates.getLength() == 0) {
			return null;
		}
		try {
			byte[] encoded = Base64.getMimeDecoder().decode(certificates.item(0).getTextContent());
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
		} catch (CertificateException | IllegalArgumentException e) {
			return null;
		}
	}

	private static void readProperties(XMLVerifyResult result) {
		XAdESSignatureFacade signature = result.signatureFacade;
		Element signingTime = signature.getSignedSignatureProperty("SigningTime");
		if (signingTime != null) {
			try {
				result.signingTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(signingTime.getTextContent().trim())
						.toGregorianCalendar().getTime();
			} catch (DatatypeConfigurationException | IllegalArgumentException e) {
				result.signingTime = null;
			}
		}
		result.hashCheckSignal = checkCertificateHash(signature, result.signingCertificate);
		Element element = signature.getSignedSignatureProperty("SignaturePolicyIdentifier");
		result.signaturePolicyIdentifier = element == null ? null : new SignaturePolicyIdentifier(element);
		element = signature.getSignedSignatureProperty("SignatureProductionPlace");
		result.productionPlace = element == null ? null : new SignatureProductionPlace(element);
		element = signature.getSignedDataObjectProperty("CommitmentTypeIndication");
		result.commitmentTypeIndication = element == null ? null : new CommitmentTypeIndication(element);
	}

	/**
	 * Compares each Cert/CertDigest of SigningCertificate (or SigningCertificateV2) with the digest
	 * of the signing certificate.
	 */
	private static int checkCertificateHash(XAdESSignatureFacade signature, X509Certificate certificate) {
		Element signingCertificate = signature.getSignedSignatureProperty("SigningCertificate");
		if (signingCertificate == null) {
			signingCertificate = signature.getSignedSignatureProperty("SigningCertificateV2");
		}
		if (signingCertificate == null) {
			return XMLVerifyResult.NOT_APPLICABLE;
		}
		if (certificate == null) {
			return XMLVerifyResult.INDETERMINATE;
		}
		boolean unknownAlgorithm = false;
		for (Node cert = signingCertificate.getFirstChild(); cert != null; cert = cert.getNextSibling()) {
			if (cert.getNodeType() != Node.ELEMENT_NODE || !"Cert".equals(cert.getLocalName())) {
				continue;
			}
			Element certDigest = XAdESElement.getChild((Element) cert, "CertDigest");
			Element digestMethod = certDigest == null ? null : getDsChild(certDigest, "DigestMethod");
			Element digestValue = certDigest == null ? null : getDsChild(certDigest, "DigestValue");
			String algorithm = digestMethod == null ? null : DIGEST_ALGORITHMS.get(digestMethod.getAttribute("Algorithm"));
			if (algorithm == null || digestValue == null) {
				unknownAlgorithm = true;
				continue;
			}
			try {
				byte[] expected = Base64.getMimeDecoder().decode(digestValue.getTextContent());
				if (MessageDigest.isEqual(expected, MessageDigest.getInstance(algorithm).digest(certificate.getEncoded()))) {
					return XMLVerifyResult.VALID;
				}
			} catch (NoSuchAlgorithmException | IllegalArgumentException | CertificateException e) {
				unknownAlgorithm = true;
			}
		}
		return unknownAlgorithm ? XMLVerifyResult.INDETERMINATE : XMLVerifyResult.INVALID;
	}

	/**
	 * Sets the flags from the Algorithm of the CanonicalizationMethod and the Transforms of the SignedInfo.
	 */
	private static void readAlgorithms(Element signatureElement, XMLVerifyResult result) {
		Element signedInfo = getDsChild(signatureElement, "SignedInfo");
		if (signedInfo == null) {
			return;
		}
		NodeList elements = signedInfo.getElementsByTagNameNS(XMLSignature.XMLNS, "*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (!"CanonicalizationMethod".equals(element.getLocalName()) && !"Transform".equals(element.getLocalName())) {
				continue;
			}
			String algorithm = element.getAttribute("Algorithm");
			result.c14n11Used |= CanonicalizationMethod.INCLUSIVE_11.equals(algorithm) || CanonicalizationMethod.INCLUSIVE_11_WITH_COMMENTS.equals(algorithm);
			result.xpathTransformUsed |= Transform.XPATH.equals(algorithm);
			result.xsltTransformUsed |= Transform.XSLT.equals(algorithm);
		}
	}

	private void verify(Document document, Element signatureElement, XMLVerifyResult result) {
		X509Certificate certificate = result.signingCertificate;
		KeySelector keySelector = certificate != null ? KeySelector.singletonKeySelector(certificate.getPublicKey()) : new KeySelector() {
			@Override
			public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {
				throw new KeySelectorException("No X509Certificate in the KeyInfo");
			}
		};
		DOMValidateContext context = new DOMValidateContext(keySelector, signatureElement);
		context.setProperty("javax.xml.crypto.dsig.cacheReference", Boolean.valueOf(cacheReferences));
		context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		Provider provider = providerName == null ? null : Security.getProvider(providerName);
		if (provider != null) {
			context.setProperty("org.jcp.xml.dsig.internal.dom.SignatureProvider", provider);
		}
		NodeList elements = document.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < elements.getLength(); i++) {
			registerIds(context, (Element) elements.item(i));
		}
		List<Resolution> resolutions = new ArrayList<Resolution>();
		URIDereferencer sameDocument = factory.getURIDereferencer();
		context.setURIDereferencer((reference, ctx) -> {
			String uri = reference.getURI();
			if (uri != null && (uri.isEmpty() || uri.startsWith("#"))) {
				return sameDocument.dereference(reference, ctx);
			}
			Resolution resolution = new Resolution(uri);
			resolutions.add(resolution);
			resolution.open(contentResolver);
			return new OctetStreamData(resolution.content, uri, null);
		});
		try {
			result.signature = factory.unmarshalXMLSignature(context);
			result.mathCheckSignal = check(result.signature, context);
		} catch (MarshalException e) {
			result.mathCheckSignal = XMLVerifyResult.INDETERMINATE;
		} finally {
			for (Resolution resolution : resolutions) {
				resolution.close();
				result.detachedContentDataList.add(detachedContentDataFactory.newDetachedContentData(resolution.uri, resolution.friendlyName,
						resolution.content == null ? null : Long.valueOf(resolution.content.count)));
			}
		}
	}

	private static void registerIds(DOMValidateContext context, Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			String name = attribute.getLocalName();
			if (attribute.getNamespaceURI() == null && ("Id".equals(name) || "ID".equals(name) || "id".equals(name))) {
				context.setIdAttributeNS(element, null, name);
			}
		}
	}

	/**
	 * Checks the signature value and every reference, so that all references are resolved.
	 */
	private static int check(XMLSignature signature, DOMValidateContext context) {
		boolean invalid = false;
		boolean indeterminate = false;
		try {
			invalid = !signature.getSignatureValue().validate(context);
		} catch (XMLSignatureException e) {
			indeterminate = true;
		}
		for (Object reference : signature.getSignedInfo().getReferences()) {
			try {
				invalid |= !((Reference) reference).validate(context);
			} catch (XMLSignatureException e) {
				indeterminate = true;
			}
		}
		return invalid ? XMLVerifyResult.INVALID : indeterminate ? XMLVerifyResult.INDETERMINATE : XMLVerifyResult.VALID;
	}

	/**
	 * A reference handed to the content resolver.
	 */
	private static final class Resolution {

		private final String uri;

		private String friendlyName;

		private CountingInputStream content;

		private Resolution(String uri) {
			this.uri = uri;
			this.friendlyName = uri;
		}

		private void open(XMLSigContentResolver resolver) throws URIReferenceException {
			InputStream in;
			try {
				in = resolver == null ? null : resolver.getContent(uri);
			} catch (RuntimeException e) {
				throw new URIReferenceException("Cannot resolve " + uri, e);
			}
			if (in == null) {
				throw new URIReferenceException("Cannot resolve " + uri);
			}
			if (in instanceof XmlResolvedURIInputStream && ((XmlResolvedURIInputStream) in).getResolvedURI() != null) {
				friendlyName = getFileName(((XmlResolvedURIInputStream) in).getResolvedURI());
			}
			content = new CountingInputStream(in);
		}

		private static String getFileName(String resolvedUri) {
			String path = resolvedUri;
			try {
				String uriPath = new URI(resolvedUri).getPath();
				if (uriPath != null) {
					path = uriPath;
				}
			} catch (URISyntaxException e) {
				path = resolvedUri;
			}
			return path.substring(path.lastIndexOf('/') + 1);
		}

		private void close() {
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					// the content has been read; a failing close changes nothing
				}
			}
		}
	}

	private static final class CountingInputStream extends FilterInputStream {

		private long count;

		private CountingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0) {
				count++;
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0) {
				count += n;
			}
			return n;
		}
	}
}
