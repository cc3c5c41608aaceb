/*
 * Wraps the toolbox XMLVerifyResult of one verified signature and translates its values into this
 * application's types: integer check codes become Signal values, toolbox enums become AdES enums
 * by constant name, and the signing certificate becomes a VIICertEntry. Only the signature value
 * and the root element's id attribute are read at construction; every other getter asks the
 * delegate on each call. Methods that walk SignedInfo return null or false as soon as any step on
 * that path is missing.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.algorithm_catalog.AlgorithmCatalog;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;
import de.dalrefen.vii.util.ades.AdESSignatureFormat;
import de.dalrefen.xadestoolbox.xml.signature.ComplianceLevel;
import de.dalrefen.xadestoolbox.xml.signature.util.XAdESComplianceLevelChecker;
import de.dalrefen.xadestoolbox.xml.signature.verification.DetachedContentData;
import de.dalrefen.xadestoolbox.xml.signature.verification.XMLVerifyResult;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.CommitmentTypeIndication;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignaturePolicyIdentifier;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignatureProductionPlace;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLSignature;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class XMLVerifyResultFacade {

	private static final Log LOG = LogFactory.getLog(XMLVerifyResultFacade.class);

	private final XMLVerifyResult delegate;

	private final byte[] signatureValue;

	/**
	 * Value of the lowercase "id" attribute on the signature document's root element;
	 * isWholeDocSigned compares reference fragments against it.
	 */
	private final String rootElementId;

	public XMLVerifyResultFacade(Document signatureDOM, XMLVerifyResult delegate) {
		this.rootElementId = signatureDOM.getDocumentElement().getAttribute("id");
		this.delegate = delegate;
		// Captured once: null when the delegate has no signature or no SignatureValue, otherwise
		// the raw value bytes.
		this.signatureValue = (this.delegate.getSignature() != null && this.delegate.getSignature().getSignatureValue() != null)
			? this.delegate.getSignature().getSignatureValue().getValue()
			: null;
	}

	public AdESSignatureFormat getAdESSignatureFormat() {
		// Matches by constant name, so each toolbox SignatureForm needs a same-named
		// AdESSignatureFormat or valueOf throws IllegalArgumentException.
		return AdESSignatureFormat.valueOf(this.delegate.getSignatureForm().name());
	}

	public List<DetachedContentData> getDetachedContentDataList() {
		return this.delegate.getDetachedContentDataList();
	}
	public byte[] getSignatureValue() {
		return signatureValue;
	}


	/**
	 * Returns null when the delegate has no signing certificate; otherwise converts it and wraps
	 * it as a SIGNER entry under parent.
	 */
	public VIICertEntry getAuthor(VIIEntry parent) throws CertificateEncodingException, ParseException {
		Certificate signingCertificate = getSigningCertificate();
		if (signingCertificate == null) {
			return null;
		}
		return new VIICertEntry(parent,
				CertificateOwnerTypes.SIGNER, signingCertificate);
	}

	private Certificate getSigningCertificate() throws CertificateEncodingException, ParseException {
		X509Certificate x509 = this.delegate.getSigningCertificate();
		if (x509 == null) {
			return null;
		} else {
			return Certificate.forX509(x509);
		}
	}

	public boolean isSigningCertificateAvailable() {
		return this.delegate.getSigningCertificate() != null;
	}

	public boolean isSigningTimeAvailable() {
		return delegate.isSigningTimeAvailable();
	}

	public Date getSigningTime() {
		return delegate.getSigningTime();
	}

	public Signal getIntegrity() {
		return getSignalForInt(this.delegate.getMathCheckSignal());
	}


	// 0 = invalid, 1 = valid, 2 = waived, anything else = no signal
	static Signal getSignalForInt(int signal) {
		switch (signal) {
			case 0:
				return Signal.RED;
			case 1:
				return Signal.GREEN;
			case 2:
				return Signal.YELLOW;
			default:
				return Signal.NONE;
		}
	}

	/**
	 * @return the SignalReason for the integrity signal
	 */
	public SignalReason getIntegrityReason() {
		// Only RED and YELLOW carry a reason; GREEN and NONE give null.
		switch (getIntegrity()) {
			case RED:
				return SignalReasons.INTred;
			case YELLOW:
				return SignalReasons.INTyellow;
			default:
				return null;
		}
	}

	/**
	 * Follows signature, SignedInfo, SignatureMethod and its algorithm URI, returning null at the
	 * first missing link; the URI is then looked up in AlgorithmService.
	 */
	public SignatureAlgorithm getSignatureAlgorithm() {
		XMLSignature signature = this.delegate.getSignature();
		if (signature == null) {
			return null;
		}
		SignedInfo signedInfo = signature.getSignedInfo();
		if (signedInfo == null) {
			return null;
		}
		SignatureMethod signatureMethod = signedInfo.getSignatureMethod();
		if (signatureMethod == null) {
			return null;
		}
		String algorithm = signatureMethod.getAlgorithm();
		if (algorithm != null) {
			return AlgorithmService.getSignatureForURI(algorithm);
		} else {
			return null;
		}
	}

	public boolean isCertificateHashInvalid() {
		// Any signal other than GREEN counts as invalid, including YELLOW and NONE; for example
		// hash code 2 gives YELLOW and so true.
		return getHashCheckSignal() != Signal.GREEN;
	}

	public Signal getHashCheckSignal() {
		return getSignalForInt(this.delegate.getHashCheckSignal());
	}

	public boolean isSignaturePolicyUsed() {
		return delegate.isSignaturePolicyUsed();
	}

	public SignaturePolicyIdentifier getSignaturePolicyIdentifier() {
		return this.delegate.getSignaturePolicyIdentifier();
	}

	public boolean isProductionPlaceAvailable() {
		return this.delegate.isProductionPlaceAvailable();
	}

	public SignatureProductionPlace getProductionPlace() {
		return this.delegate.getProductionPlace();
	}

	/**
	 * True exactly when the delegate reports that C14N 1.1 canonicalization was used.
	 */
	public boolean isUnknownCanonisationAlgorithmUsed() {
		return delegate.isC14N11Used();
	}

	public boolean isXPATHTransformUsed() {
		return this.delegate.isXPATHTransformUsed();
	}

	public boolean isXSLTTransformUsed() {
		return this.delegate.isXSLTTransformUsed();
	}

	public boolean isCommitmentTypeIndicationAvailable() {
		return this.delegate.getCommitmentTypeIndication() != null;
	}

	public CommitmentTypeIndication getCommitmentTypeIndication() {
		return this.delegate.getCommitmentTypeIndication();
	}

	/**
	 * True as soon as one reference in SignedInfo points at the whole document or its root
	 * element; with no signature, no SignedInfo or no matching reference the result is false.
	 */
	public boolean isWholeDocSigned() {
		XMLSignature xmlSignature = this.delegate.getSignature();
		if (xmlSignature != null) {
			SignedInfo signedInfo = xmlSignature.getSignedInfo();
			if (signedInfo != null) {
				for (Object refObject : signedInfo.getReferences()) {
					Reference reference = (Reference) refObject;

					if (isUriToRootElement(reference.getURI())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isUriToRootElement(String uri) {
		// A null or empty reference URI counts as the whole document.
		if (uri == null || uri.isEmpty()) {
			return true;
		}
		// Otherwise only a same-document fragment matches: for root id "doc1", "#doc1" gives true
		// while "#other" or "file.xml" gives false.
		if (uri.charAt(0) != '#' || !rootElementId.equals(uri.substring(1))) {
			return false;
		}
		return true;
	}

	/**
	 * Starts from the digest of the signature algorithm and folds in each reference's digest
	 * method through getWeakerDigestAlgorithm, so the result is the one that expires first; null
	 * if the path to the signature algorithm URI is broken or AlgorithmService returns no
	 * algorithm for it.
	 */
	public DigestAlgorithm getWeakestDigestAlgorithm() {
		XMLSignature signature = this.delegate.getSignature();
		if (signature == null) {
			return null;
		}
		SignedInfo signedInfo = signature.getSignedInfo();
		if (signedInfo == null) {
			return null;
		}
		SignatureMethod signatureMethod = signedInfo.getSignatureMethod();
		if (signatureMethod == null) {
			return null;
		}
		String algorithm = signatureMethod.getAlgorithm();
		if (algorithm == null) {
			return null;
		}
		SignatureAlgorithm signatureAlgorithm = AlgorithmService.getSignatureForURI(algorithm);
		if (signatureAlgorithm == null) {
			return null;
		}
		DigestAlgorithm weakestDigestAlgorithm = signatureAlgorithm.getDigestAlgorithm();
		List references = signedInfo.getReferences();
		for (Object object : references) {
			Reference reference = (Reference)object;
			String uri = reference.getDigestMethod().getAlgorithm();
			DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForURI(uri);
			weakestDigestAlgorithm = getWeakerDigestAlgorithm(weakestDigestAlgorithm, digestAlgorithm);
		}
		return weakestDigestAlgorithm;
	}

	/**
	 * Compares the catalog expiration dates for signing data and keeps the algorithm that expires
	 * earlier; on equal dates the second argument wins. A null first argument simply yields the
	 * second, so the fold in getWeakestDigestAlgorithm still works when the signature algorithm
	 * has no digest. For example, if the first expires a year before the second, the first is
	 * returned.
	 */
	public static DigestAlgorithm getWeakerDigestAlgorithm(DigestAlgorithm digestAlgorithm, DigestAlgorithm anotherDigestAlgorithm) {
		if (digestAlgorithm == null) {
			return anotherDigestAlgorithm;
		}
		return (AlgorithmCatalog.getExpirationDate(digestAlgorithm, Usage.SIGN_DATA).compareTo(AlgorithmCatalog.getExpirationDate(anotherDigestAlgorithm, Usage.SIGN_DATA)) < 0) ? digestAlgorithm : anotherDigestAlgorithm;
	}

	public AdESComplianceLevel getComplianceLevel() {
		ComplianceLevel complianceLevel = XAdESComplianceLevelChecker.getComplianceLevel(this.delegate.getSignatureFacade());
		// A null level from the checker maps to NONE; any other level is matched by constant name.
		return complianceLevel == null ? AdESComplianceLevel.NONE : AdESComplianceLevel.valueOf(complianceLevel.name());
	}
}
