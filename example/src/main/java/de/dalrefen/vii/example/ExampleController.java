package de.dalrefen.vii.example;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.VIIController;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.XKMSAttachingController;
import de.dalrefen.vii.doctype.x509.X509Controller;

import java.io.File;
import java.util.Date;

/**
 * The caller's part: one controller answering for the core and for every registered plug-in.
 */
public class ExampleController implements VIIController, X509Controller, XKMSAttachingController {

	private final boolean validationDesired;
	private final File xkmsResponse;
	private final Certificate xkmsResponseCertificate;

	/**
	 * @param validationDesired true when an XKMS server is configured
	 * @param xkmsResponse a previously obtained XKMS response to apply, or null
	 * @param xkmsResponseCertificate the certificate that signed that response, or null to skip its check
	 */
	public ExampleController(boolean validationDesired, File xkmsResponse, Certificate xkmsResponseCertificate) {
		this.validationDesired = validationDesired;
		this.xkmsResponse = xkmsResponse;
		this.xkmsResponseCertificate = xkmsResponseCertificate;
	}

	@Override
	public boolean isValidationDesired(VIICertEntry certEntry) {
		return validationDesired;
	}

	@Override
	public Date getValidationTimeFor(VIICertEntry certEntry, Date suggestedTime) {
		return suggestedTime;
	}

	@Override
	public File getXKMSValidationResponse() {
		return xkmsResponse;
	}

	@Override
	public Certificate getXKMSSignatureCertificate() {
		return xkmsResponseCertificate;
	}
}
