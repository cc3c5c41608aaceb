package de.dalrefen.vii.example;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.VIIController;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.XKMSAttachingController;
import de.dalrefen.vii.doctype.cades.CAdESController;
import de.dalrefen.vii.doctype.cms.CMSController;
import de.dalrefen.vii.doctype.osci.OSCIController;
import de.dalrefen.vii.doctype.x509.X509Controller;
import de.dalrefen.vii.doctype.xades.XAdESController;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller's part: one controller answering for the core and for every registered plug-in.
 */
public class ExampleController implements VIIController, X509Controller, CMSController, CAdESController, XAdESController,
		XKMSAttachingController, OSCIController {

	private final boolean validationDesired;
	private final File xkmsResponse;
	private final Certificate xkmsResponseCertificate;
	private final Map<File, File> contentFiles = new HashMap<File, File>();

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

	/**
	 * Remembers the content file named beside a signature on the command line.
	 */
	public void putContentFile(File signatureFile, File contentFile) {
		contentFiles.put(signatureFile.getAbsoluteFile(), contentFile);
	}

	@Override
	public boolean isValidationDesired(VIICertEntry certEntry) {
		return validationDesired;
	}

	@Override
	public Date getValidationTimeFor(VIICertEntry certEntry, Date suggestedTime) {
		return suggestedTime;
	}

	/**
	 * The content named beside the signature, else a file beside it named like the signature without its last
	 * extension (doc.txt for doc.txt.p7s); none for a signature that comes from no file.
	 */
	@Override
	public List<File> getContentFileCandidates(File signatureFile) {
		List<File> candidates = new ArrayList<File>();
		if (signatureFile == null) {
			return candidates;
		}
		File named = contentFiles.get(signatureFile.getAbsoluteFile());
		if (named != null) {
			candidates.add(named);
		}
		String name = signatureFile.getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			File sibling = new File(signatureFile.getAbsoluteFile().getParentFile(), name.substring(0, dot));
			if (sibling.isFile()) {
				candidates.add(sibling);
			}
		}
		return candidates;
	}

	/**
	 * The content named beside the signature, else the file beside it that the reference's last path segment names.
	 */
	@Override
	public List<File> getContentFileCandidates(File xmlFile, String contentRef) {
		List<File> candidates = new ArrayList<File>();
		File named = contentFiles.get(xmlFile.getAbsoluteFile());
		if (named != null) {
			candidates.add(named);
		}
		if (contentRef != null) {
			File sibling = new File(xmlFile.getAbsoluteFile().getParentFile(),
					contentRef.substring(contentRef.lastIndexOf('/') + 1));
			if (sibling.isFile()) {
				candidates.add(sibling);
			}
		}
		return candidates;
	}

	@Override
	public boolean isProcessingDesiredFor(File signatureFileCandidate, VIIDocumentEntry docContext) {
		return true;
	}

	/**
	 * The originator stays the originator; other authors are not shown as originators.
	 */
	@Override
	public boolean doShowOtherAuthorsAsFurtherOriginators() {
		return false;
	}

	@Override
	public boolean isProcessingOfOSCITransportSignatureDesired() {
		return true;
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
