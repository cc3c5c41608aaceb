/* Stand-in for the maker's XAdES toolbox (not available): the DOM view of a ds:Signature and its XAdES 1.3.2 qualifying properties. */
package de.dalrefen.xadestoolbox.xml.xades;

import de.dalrefen.xadestoolbox.xml.signature.SignatureForm;

import javax.xml.crypto.dsig.XMLSignature;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Finds the qualifying properties of a signature: the xades:QualifyingProperties (v1.3.2) in a
 * ds:Object of the signature whose Target is "#" + the signature's Id (any, if the signature has
 * no Id). Properties of other XAdES versions are not read.
 */
public class XAdESSignatureFacade {

	private static final String XADES_141_NAMESPACE = "http://uri.etsi.org/01903/v1.4.1#";

	private final Element signatureElement;

	private final Element qualifyingProperties;

	public XAdESSignatureFacade(Element signatureElement) {
		this.signatureElement = signatureElement;
		this.qualifyingProperties = findQualifyingProperties(signatureElement);
	}

	private static Element findQualifyingProperties(Element signatureElement) {
		String target = "#" + signatureElement.getAttribute("Id");
		for (Node o = signatureElement.getFirstChild(); o != null; o = o.getNextSibling()) {
			if (!isElement(o, XMLSignature.XMLNS, "Object")) {
				continue;
			}
			for (Node qp = o.getFirstChild(); qp != null; qp = qp.getNextSibling()) {
				if (isElement(qp, XAdESElement.XADES_NAMESPACE, "QualifyingProperties")
						&& (!signatureElement.hasAttribute("Id") || target.equals(((Element) qp).getAttribute("Target")))) {
					return (Element) qp;
				}
			}
		}
		return null;
	}

	private static boolean isElement(Node n, String namespace, String localName) {
		return n.getNodeType() == Node.ELEMENT_NODE && namespace.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName());
	}

	public Element getSignatureElement() {
		return signatureElement;
	}

	/**
	 * @return the xades:QualifyingProperties element, null for a plain XML signature
	 */
	public Element getQualifyingProperties() {
		return qualifyingProperties;
	}

	/**
	 * @return the first child of SignedProperties/SignedSignatureProperties with this local name, or null
	 */
	public Element getSignedSignatureProperty(String localName) {
		return XAdESElement.getChild(XAdESElement.getChild(XAdESElement.getChild(qualifyingProperties, "SignedProperties"),
				"SignedSignatureProperties"), localName);
	}

	/**
	 * @return the first child of SignedProperties/SignedDataObjectProperties with this local name, or null
	 */
	public Element getSignedDataObjectProperty(String localName) {
		return XAdESElement.getChild(XAdESElement.getChild(XAdESElement.getChild(qualifyingProperties, "SignedProperties"),
				"SignedDataObjectProperties"), localName);
	}

	/**
	 * @return the first child of UnsignedProperties/UnsignedSignatureProperties with this local name
	 *         in the v1.3.2 or v1.4.1 namespace (the latter holds ArchiveTimeStamp), or null
	 */
	public Element getUnsignedSignatureProperty(String localName) {
		Element properties = XAdESElement.getChild(XAdESElement.getChild(qualifyingProperties, "UnsignedProperties"), "UnsignedSignatureProperties");
		if (properties == null) {
			return null;
		}
		for (Node n = properties.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (isElement(n, XAdESElement.XADES_NAMESPACE, localName) || isElement(n, XADES_141_NAMESPACE, localName)) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * @return true if a reference of the SignedInfo points to "#" + the Id of the SignedProperties
	 */
	public boolean isSignedPropertiesReferenced() {
		Element signedProperties = XAdESElement.getChild(qualifyingProperties, "SignedProperties");
		if (signedProperties == null || !signedProperties.hasAttribute("Id")) {
			return false;
		}
		String uri = "#" + signedProperties.getAttribute("Id");
		for (Node si = signatureElement.getFirstChild(); si != null; si = si.getNextSibling()) {
			if (isElement(si, XMLSignature.XMLNS, "SignedInfo")) {
				for (Node ref = si.getFirstChild(); ref != null; ref = ref.getNextSibling()) {
					if (isElement(ref, XMLSignature.XMLNS, "Reference") && uri.equals(((Element) ref).getAttribute("URI"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The strongest form whose property is present: A (ArchiveTimeStamp), XL (CertificateValues and
	 * RevocationValues), X (SigAndRefsTimeStamp or RefsOnlyTimeStamp), C (CompleteCertificateRefs
	 * and CompleteRevocationRefs), T (SignatureTimeStamp), EPES (SignaturePolicyIdentifier), else
	 * BES, also for a plain XML signature.
	 */
	public SignatureForm getSignatureForm() {
		if (getUnsignedSignatureProperty("ArchiveTimeStamp") != null) {
			return SignatureForm.A;
		}
		if (getUnsignedSignatureProperty("CertificateValues") != null && getUnsignedSignatureProperty("RevocationValues") != null) {
			return SignatureForm.XL;
		}
		if (getUnsignedSignatureProperty("SigAndRefsTimeStamp") != null || getUnsignedSignatureProperty("RefsOnlyTimeStamp") != null) {
			return SignatureForm.X;
		}
		if (getUnsignedSignatureProperty("CompleteCertificateRefs") != null && getUnsignedSignatureProperty("CompleteRevocationRefs") != null) {
			return SignatureForm.C;
		}
		if (getUnsignedSignatureProperty("SignatureTimeStamp") != null) {
			return SignatureForm.T;
		}
		if (getSignedSignatureProperty("SignaturePolicyIdentifier") != null) {
			return SignatureForm.EPES;
		}
		return SignatureForm.BES;
	}
}
