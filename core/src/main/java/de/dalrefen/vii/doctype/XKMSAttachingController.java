/*
 * Controller contract that supplies an XKMS validation response file and a signature certificate.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.Controller;

import java.io.File;

public interface XKMSAttachingController extends Controller {

	File getXKMSValidationResponse();
	
	Certificate getXKMSSignatureCertificate();
}
