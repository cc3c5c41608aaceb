/* Stand-in for the OSCI 1.2 library (not available): a ds:Signature of a content container. */
package de.osci.osci12.messageparts;

import de.osci.osci12.roles.Role;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OSCISignature {

	private final Element signature;
	private final Role signer;

	/**
	 * @param signature the ds:Signature element inside the message's DOM
	 * @param signer the role whose signature certificate the KeyInfo names
	 */
	public OSCISignature(Element signature, Role signer) {
		this.signature = signature;
		this.signer = signer;
	}

	Element getElement() {
		return signature;
	}

	/**
	 * @return the signer; its signature certificate is missing (OSCIRoleException) if the KeyInfo names none
	 */
	public Role getSigner() {
		return signer;
	}

	/**
	 * @return the Algorithm URI of SignedInfo/SignatureMethod, or null if there is none
	 */
	public String getSignatureAlgorithm() {
		Element method = child(child(signature, "SignedInfo"), "SignatureMethod");
		return method == null || !method.hasAttribute("Algorithm") ? null : method.getAttribute("Algorithm");
	}

	/**
	 * Writes the ds:Signature element as an XML document.
	 */
	public void writeXML(OutputStream out) throws IOException {
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(signature), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException("Cannot write signature", e);
		}
	}

	private static Element child(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && XMLSignature.XMLNS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}
}
