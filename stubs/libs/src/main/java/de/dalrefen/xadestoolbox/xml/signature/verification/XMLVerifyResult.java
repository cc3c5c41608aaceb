/* Stand-in for the maker's XAdES toolbox (not available): the outcome of verifying one XML signature. */
package de.dalrefen.xadestoolbox.xml.signature.verification;

import de.dalrefen.xadestoolbox.xml.signature.SignatureForm;
import de.dalrefen.xadestoolbox.xml.xades.XAdESSignatureFacade;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.CommitmentTypeIndication;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignaturePolicyIdentifier;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignatureProductionPlace;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;

/**
 * Filled by {@link XMLVerifyWorker}. The check signals are 0 = invalid, 1 = valid, 2 = could not be
 * decided, 3 = not applicable.
 */
public class XMLVerifyResult {

	public static final int INVALID = 0;

	public static final int VALID = 1;

	public static final int INDETERMINATE = 2;

	public static final int NOT_APPLICABLE = 3;

	XMLSignature signature;

	XAdESSignatureFacade signatureFacade;

	SignatureForm signatureForm;

	List<DetachedContentData> detachedContentDataList = new ArrayList<DetachedContentData>();

	X509Certificate signingCertificate;

	Date signingTime;

	int mathCheckSignal = INDETERMINATE;

	int hashCheckSignal = NOT_APPLICABLE;

	SignaturePolicyIdentifier signaturePolicyIdentifier;

	SignatureProductionPlace productionPlace;

	CommitmentTypeIndication commitmentTypeIndication;

	boolean c14n11Used;

	boolean xpathTransformUsed;

	boolean xsltTransformUsed;

	XMLVerifyResult() {
	}

	/**
	 * @return the unmarshalled signature, null if it uses an algorithm the XML signature provider
	 *         does not know (the math check is then 2)
	 */
	public XMLSignature getSignature() {
		return signature;
	}

	public XAdESSignatureFacade getSignatureFacade() {
		return signatureFacade;
	}

	public SignatureForm getSignatureForm() {
		return signatureForm;
	}

	/**
	 * @return one entry per reference resolved through the content resolver (not for "" and "#..."),
	 *         empty for an enveloped signature
	 */
	public List<DetachedContentData> getDetachedContentDataList() {
		return detachedContentDataList;
	}

	/**
	 * @return the first X509Certificate of the KeyInfo, or null
	 */
	public X509Certificate getSigningCertificate() {
		return signingCertificate;
	}

	public boolean isSigningTimeAvailable() {
		return signingTime != null;
	}

	public Date getSigningTime() {
		return signingTime;
	}

	/**
	 * @return 1 if the signature value and every reference are valid, 0 if one of them is not, 2 if
	 *         a reference could not be resolved, no key was found or an algorithm is unknown
	 */
	public int getMathCheckSignal() {
		return mathCheckSignal;
	}

	/**
	 * @return 1 if a CertDigest of the signed SigningCertificate matches the signing certificate, 0
	 *         if none does, 2 if there is no signing certificate or the digest algorithm is unknown,
	 *         3 without SigningCertificate
	 */
	public int getHashCheckSignal() {
		return hashCheckSignal;
	}

	public boolean isSignaturePolicyUsed() {
		return signaturePolicyIdentifier != null;
	}

	public SignaturePolicyIdentifier getSignaturePolicyIdentifier() {
		return signaturePolicyIdentifier;
	}

	public boolean isProductionPlaceAvailable() {
		return productionPlace != null;
	}

	public SignatureProductionPlace getProductionPlace() {
		return productionPlace;
	}

	/**
	 * @return the first CommitmentTypeIndication, or null
	 */
	public CommitmentTypeIndication getCommitmentTypeIndication() {
		return commitmentTypeIndication;
	}

	/**
	 * @return true if the SignedInfo is canonicalized or a reference transformed with Canonical XML 1.1
	 */
	public boolean isC14N11Used() {
		return c14n11Used;
	}

	public boolean isXPATHTransformUsed() {
		return xpathTransformUsed;
	}

	public boolean isXSLTTransformUsed() {
		return xsltTransformUsed;
	}
}
