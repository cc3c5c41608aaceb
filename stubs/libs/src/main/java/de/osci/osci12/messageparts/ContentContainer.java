/* Stand-in for the OSCI 1.2 library (not available): an osci:ContentContainer; its signatures are checked with the JDK's XML signature API. */
package de.osci.osci12.messageparts;

import de.osci.osci12.OSCIException;
import de.osci.osci12.common.DialogHandler;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContentContainer {

	private final String refID;
	private final OSCISignature[] signatures;
	private final Content[] contents;
	private final EncryptedDataOSCI[] encryptedData;
	private final Map<String, Attachment> attachments;

	/**
	 * @param attachments the attachments of the message by refID, for signature references "cid:refID"
	 */
	public ContentContainer(String refID, OSCISignature[] signatures, Content[] contents, EncryptedDataOSCI[] encryptedData,
			Map<String, Attachment> attachments) {
		this.refID = refID;
		this.signatures = signatures;
		this.contents = contents;
		this.encryptedData = encryptedData;
		this.attachments = attachments;
	}

	/**
	 * @return the Id attribute of the container, or null
	 */
	public String getRefID() {
		return refID;
	}

	public OSCISignature[] getSignatures() {
		return signatures.clone();
	}

	public Content[] getContents() {
		return contents.clone();
	}

	public EncryptedDataOSCI[] getEncryptedData() {
		return encryptedData.clone();
	}

	/**
	 * Verifies the signature (signature value and all references) with the signer's signature certificate. The
	 * provider of {@link DialogHandler} is used for the signature algorithm; secure validation of the JDK is on
	 * unless the system property de.osci.SecureContentDataCheck is "false".
	 *
	 * @return whether signature value and all digests are correct
	 * @throws NoSuchAlgorithmException if the signature or a digest algorithm is unknown to the JDK or the provider
	 * @throws OSCIException if the signer has no signature certificate (OSCIRoleException), the signature cannot be
	 *         read or a reference cannot be resolved
	 */
	public boolean checkSignature(OSCISignature signature) throws OSCIException, NoSuchAlgorithmException {
		X509Certificate certificate = signature.getSigner().getSignatureCertificate();
		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		Element element = signature.getElement();
		checkAlgorithms(factory, element);

		DOMValidateContext context = new DOMValidateContext(KeySelector.singletonKeySelector(certificate.getPublicKey()), element);
		context.setProperty("org.jcp.xml.dsig.secureValidation",
				!"false".equals(System.getProperty("de.osci.SecureContentDataCheck")));
		Provider provider = DialogHandler.getSecurityProvider();
		if (provider != null) {
			context.setProperty("org.jcp.xml.dsig.internal.dom.SignatureProvider", provider);
		}
		URIDereferencer standard = factory.getURIDereferencer();
		context.setURIDereferencer((reference, ctx) -> {
			String uri = reference.getURI();
			if (uri != null && uri.startsWith("cid:")) {
				Attachment attachment = attachments.get(uri.substring(4));
				if (attachment == null) {
					throw new URIReferenceException("No attachment " + uri);
				}
				return new OctetStreamData(attachment.getStream(), uri, attachment.getMimeType());
			}
			return standard.dereference(reference, ctx);
		});
		try {
			return factory.unmarshalXMLSignature(context).validate(context);
		} catch (MarshalException e) {
			throw new OSCIException(OSCIException.SIGNATURE_UNCHECKABLE, "Cannot read signature: " + e.getMessage(), e);
		} catch (XMLSignatureException e) {
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof NoSuchAlgorithmException) {
					throw (NoSuchAlgorithmException) t;
				}
			}
			throw new OSCIException(OSCIException.SIGNATURE_UNCHECKABLE, "Cannot check signature: " + e.getMessage(), e);
		}
	}

	private static void checkAlgorithms(XMLSignatureFactory factory, Element signature) throws NoSuchAlgorithmException {
		NodeList methods = signature.getElementsByTagNameNS(XMLSignature.XMLNS, "SignatureMethod");
		for (int i = 0; i < methods.getLength(); i++) {
			try {
				factory.newSignatureMethod(((Element) methods.item(i)).getAttribute("Algorithm"), null);
			} catch (InvalidAlgorithmParameterException e) {
				// known algorithm that needs parameters; they are read from the signature itself
			}
		}
		NodeList digests = signature.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestMethod");
		for (int i = 0; i < digests.getLength(); i++) {
			try {
				factory.newDigestMethod(((Element) digests.item(i)).getAttribute("Algorithm"), null);
			} catch (InvalidAlgorithmParameterException e) {
				// as above
			}
		}
	}
}
