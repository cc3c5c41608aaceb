/*
 * Wraps a toolbox verification failure as a java.security.SignatureException, keeping it as the
 * cause.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.xadestoolbox.xml.signature.verification.exception.XMLSignatureVerificationException;

import java.security.SignatureException;

public class XMLVerifyException extends SignatureException {

    public XMLVerifyException(XMLSignatureVerificationException e) {
		super(e);
	}

}
