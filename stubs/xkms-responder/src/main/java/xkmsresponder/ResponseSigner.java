// Stand-in for an XKMS 2.0 validation server: the XML signature of its responses (JDK XML Digital Signature API).
package xkmsresponder;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Element;

/**
 * Signs the message element of a response as XKMS 2.0 asks: an enveloped signature as its first
 * child, referencing the element's Id, exclusive canonicalisation, SHA-256, the signer certificate
 * in KeyInfo.
 */
class ResponseSigner {

	private final PrivateKey key;
	private final X509Certificate certificate;

	ResponseSigner(PrivateKey key, X509Certificate certificate) {
		this.key = key;
		this.certificate = certificate;
	}

	void sign(Element message) throws Exception {
		message.setIdAttributeNS(null, "Id", true);
		XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
		Reference ref = f.newReference("#" + message.getAttribute("Id"), f.newDigestMethod(DigestMethod.SHA256, null),
				Arrays.asList(f.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
						f.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
				null, null);
		String method = "EC".equals(key.getAlgorithm()) ? SignatureMethod.ECDSA_SHA256 : SignatureMethod.RSA_SHA256;
		SignedInfo si = f.newSignedInfo(f.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				f.newSignatureMethod(method, null), Collections.singletonList(ref));
		KeyInfoFactory kif = f.getKeyInfoFactory();
		KeyInfo ki = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificate))));
		DOMSignContext context = new DOMSignContext(key, message, message.getFirstChild());
		context.setDefaultNamespacePrefix("ds");
		f.newXMLSignature(si, ki).sign(context);
	}
}
