/*
 * Loads a private key and its X.509 certificate from a keystore once, at construction, and then
 * signs DOM documents by embedding an enveloped XML signature as the first child of the document's
 * single xkms:CompoundRequest element. sign finds that element and reads its Id, which both names
 * the signed reference and is passed as the base URI of the XMLSignature. It then registers a
 * local-Id resolver, inserts the signature element, adds the enveloped and
 * exclusive-canonicalization transforms, a SHA-256 digest and the certificate plus public key as
 * KeyInfo, and finally computes the signature with the stored key.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.xkms.LocalIdResourceResolver;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XKMSRequestSigner {

	/**
	 * Digest used only for the reference; the signature algorithm is set separately per instance.
	 */
	public static final String DEFAULT_HASH_ALGO_URI = MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256;

	private final Key key;

	private final X509Certificate certificate;

	private final String signatureAlgoURI;

	/**
	 * Key and certificate are read eagerly, so a wrong alias or password fails here with
	 * SecurityException rather than later in sign.
	 */
	public XKMSRequestSigner(final KeyStore keyStore, final String alias, final char[] password, final String signatureAlgoURI) throws SecurityException {
		this.key = getKey(keyStore, alias, password);
		this.certificate = getCertificate(keyStore, alias);
		this.signatureAlgoURI = signatureAlgoURI;
	}

	private Key getKey(final KeyStore keyStore, final String alias, final char[] password) throws SecurityException {
		final Key key;
		try {
			key = keyStore.getKey(alias, password);
		} catch (Exception e) {
			throw new SecurityException("Cannot get the key from keystore", e);
		}
		// A null key means the alias has no key entry.
		if (key == null) {
			throw new SecurityException("No key contained for alias " + alias);
		}
		return key;
	}

	private X509Certificate getCertificate(final KeyStore keyStore, final String alias) throws SecurityException {
		Certificate cert;
		try {
			cert = keyStore.getCertificate(alias);
		} catch (Exception e) {
			throw new SecurityException("Cannot get the key from keystore", e);
		}
		// A null certificate (unknown alias) also fails this check and leads to the exception.
		if (cert instanceof X509Certificate) {
			return X509Certificate.class.cast(cert);
		} else {
			throw new SecurityException("No X509 certificate contained for alias " + alias);
		}
	}

	public void sign(final Document domDocument) throws XMLSecurityException {


		Element compoundRequest = getXKMSCompoundRequestElement(domDocument);
		String requestId = getXKMSCompoundRequestId(domDocument);

		final XMLSignature xmlSignature = 
				new XMLSignature(domDocument, requestId, signatureAlgoURI, Canonicalizer.ALGO_ID_C14N_EXCL_WITH_COMMENTS);
		
		// Lets the "#Id" reference resolve to the CompoundRequest element inside this same
		// document.
		xmlSignature.addResourceResolver(new LocalIdResourceResolver(domDocument));
		
		// the signature should be the first child of the XKMSCompoundRequest element
		compoundRequest.insertBefore(xmlSignature.getElement(), compoundRequest.getFirstChild());

		Transforms transforms = new Transforms(domDocument);
		// The signature sits inside the element it signs, so the enveloped transform removes it
		// before digesting.
		transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
		transforms.addTransform(Canonicalizer.ALGO_ID_C14N_EXCL_WITH_COMMENTS);

		// For an Id of "req-1" the reference URI becomes "#req-1".
		xmlSignature.addDocument("#" + requestId, transforms, DEFAULT_HASH_ALGO_URI);
		xmlSignature.addKeyInfo(certificate);
		xmlSignature.addKeyInfo(certificate.getPublicKey());
		// Must run last, after the signature is in the tree and the reference and KeyInfo are
		// added.
		xmlSignature.sign(key);
	}

	private Element getXKMSCompoundRequestElement(final Document domDocument) {
		// Matches the literal qualified name, so the element must use the prefix "xkms"; zero or
		// several matches are rejected.
		NodeList nodes = domDocument.getElementsByTagName("xkms:CompoundRequest");
		if (nodes.getLength() != 1) {
			throw new IllegalArgumentException("Cannot find element xkms:CompoundRequest for signing");
		}
		return Element.class.cast(nodes.item(0));
	}
	
	private String getXKMSCompoundRequestId(final Document domDocument) {
		Element compoundRequest = getXKMSCompoundRequestElement(domDocument);
		final String idAttribute = compoundRequest.getAttribute("Id");
		// DOM returns an empty string for a missing attribute, which trim().isEmpty() catches,
		// along with whitespace-only Ids.
		if (idAttribute == null || idAttribute.trim().isEmpty()) {
			throw new IllegalArgumentException(
					"Attribute Id of element xkms:CompoundRequest not set");
		}
		return idAttribute;		
	}	

}
