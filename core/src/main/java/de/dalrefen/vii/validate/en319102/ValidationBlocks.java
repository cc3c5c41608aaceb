package de.dalrefen.vii.validate.en319102;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.QLevel;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class offers methods that allow to operate the validation blocks defined
 * in ETSI EN 319102. It implements some basic algorithm for each validation
 * block.
 */
public class ValidationBlocks {

	private static final Log LOG = LogFactory.getLog(ValidationBlocks.class);

	/**
	 * Fixed once when the instance is built, so every check made through one instance uses the
	 * same instant, and later calls do not advance it.
	 */
	private final Date now = new Date();

	private final SignalReasonTransformer signalReasonsTransformer = new SignalReasonTransformer();

	/**
	 * a first very simple implementation
	 */
	public X509Certificate identificationOfSignerCertificate(
			VIISignatureEntry signature, X509Certificate signerFallbackCert)
					throws ValidationException {
		// The certificate from the signature's author entry wins; the fallback is consulted only
		// when no certificate can be taken from the author.
		if (signature == null) {
			throw new IllegalArgumentException(
					"signature is a mandatory parameter");
		}
		X509Certificate signerCert = CertificateMetaData.x509certificateFromCertEntry(
				signature.getAuthor());
		if (signerCert == null) {
			// With neither source available the result is INDETERMINATE with reason no signer
			// certificate found, not an IllegalArgumentException.
			if (signerFallbackCert == null) {
				throw new ValidationException(
						SignalReasons.EN_319102_INDETERMINATE_NO_SIGNER_CERTIFICATE_FOUND,
						"no certificate found");
			}
			signerCert = signerFallbackCert;
		}
		return signerCert;
	}

	/**
	 * Signer certificate identification for XAdES signatures
	 *
	 * @see Section 5.1.1.2 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param cert
	 *            input certificate
	 */
	private void iscProcessXades(VIISignatureEntry signature,
			X509Certificate cert) throws ValidationException {
	}

	/**
	 * Signer certificate identification for CAdES signatures
	 *
	 * @see Section 5.1.1.3 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param cert
	 *            input certificate
	 */
	private void iscProcessCades(VIISignatureEntry signature,
			X509Certificate cert) throws ValidationException {
	}

	/**
	 * Signer certificate identification for PAdES signatures
	 *
	 * @see Section 5.1.1.4 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param cert
	 *            input certificate
	 */
	private void iscProcessPades(VIISignatureEntry signature,
			X509Certificate cert) throws ValidationException {
	}

	/**
	 * For the decisions in this step of this and the following validation processes,
	 * the initialization should providing at least the following objects,
	 * leaving it open for later extension.
	 * <pre>
	 *  X509 validation parameters
	 *  Certificate-specific meta-data*: Manage non-cryptographic certificate
	 *                                   meta-data and non-cryptographic chain constraints
	 *                                   acceptable to the signature validation process
	 *  Advanced signature-specific meta-data*: Manage signature metadata acceptable to
	 *                                          the signature validation algorithm
	 *  Cryptographic verification parameters
	 *  </pre>
	 *
	 * @see Section 5.1.2 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @return the initialized validation context
	 */
	public ValidationContext validationContextInitialization(
			VIISignatureEntry signature,
			SignatureValidationPolicies signatureValidationPolicies,
			TrustedStatusServiceLists trustedStatusServiceLists,
			LocalConfiguration localConfiguration) throws ValidationException {

		// Chain and signature constraints stay null here, so getChainConstraints and
		// getSignatureConstraints on this context return null.
		return new ValidationContext(new X509ValidationParameters(),
				new CertificateMetaData(signature), null,
				new CryptographicConstraints(), null);
	}

	/**
	 * Implementation of @see BV of ETSI EN 319102-1
	 *
	 * @see Section 5.1.3 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param signerCert
	 *            certificate of the signer
	 * @param validationContext
	 *            validation constraints and parameters
	 */
	public void x509CertificateValidation(VIISignatureEntry signature,
			X509Certificate signerCert,
			ValidationContext validationContext) throws ValidationException {

		// check validity
		if (now.before(signerCert.getNotBefore()) == true
				|| now.after(signerCert.getNotAfter()) == true) {
			// Date.before and Date.after are strict, so a current time equal to notBefore or
			// notAfter still counts as inside the validity range.
			throw new ValidationException(
					SignalReasons.EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE,
					"current time not in the certificate's validity range");
		}

		// build the signer's chain
		validationContext.getCertificateMetaData().getChain(signerCert);
	}

	/**
	 * signature verification takes place here
	 *
	 * @see Section 5.1.4 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param signerCert
	 *            certificate of the signer
	 * @param validatedCertificateChain
	 *            the validated chain of the signer's certificate
	 */
	public void cryptographicVerification(VIISignatureEntry signature,
			X509Certificate signerCert,
			ValidatedCertificateChain validatedCertificateChain,
			SignedDataObject... signedDataObjects) throws ValidationException {
	}

	/**
	 * Validate signature in addition to the cryptographic verification
	 *
	 * @see Section 5.1.5 of ETSI EN 319102-1
	 *
	 * @param signature
	 *            signature to process
	 * @param cvOutput
	 *            output of the cryptographic verification
	 */
	public void signatureAcceptanceValidation(VIISignatureEntry signature,
			CvOutput cvOutput, ValidationContext validationContext)
					throws ValidationException {
	}

	/**
	 * Basic Signature Validation according to
	 * ETSI TS 119 102-1.
	 *
	 * @param signature
	 *            signature to process
	 * @param signersCertificate
	 *            the signer's certificate
	 * @param signedDataObjects
	 *            list of all data objects that are signed (wehere the signature is
	 *            applied upon)
	 */
	public void basicValidationProcess(VIISignatureEntry signature,
			X509Certificate signersCertificate,
			TrustedStatusServiceLists trustedStatusServiceLists,
			SignatureValidationPolicies signatureValidationPolicies,
			LocalConfiguration localConfiguration,
			SignedDataObject... signedDataObjects) throws ValidationException {
	}

	/**
	 * see @5.1 TS 119 102-1
	 *
	 * @param timeStamp
	 *            to be checked
	 * @param trustedStatusServiceLists
	 *            trust anchors etc
	 * @param localConfiguration
	 *            config
	 * @param timeStampCertificate
	 *            trust anchor known
	 */
	public void validationProcessForTimestamps(VIITimestampSignatureEntry timeStamp,
			SignatureValidationPolicies signatureValidationPolicies,
			TrustedStatusServiceLists trustedStatusServiceLists,
			LocalConfiguration localConfiguration, X509Certificate timeStampCertificate)
					throws ValidationException {

		// The timestamp's parent must be a VIISignatureEntry, or this cast throws
		// ClassCastException.
		VIISignatureEntry signature = (VIISignatureEntry) timeStamp.getParent();

		if (timeStamp.getCumulated() != Signal.GREEN
				|| !timeStamp.getMatchingReason().getSignal().equals(Signal.GREEN)) {
			// A digest mismatch takes precedence, so its matching reason is reported even when the
			// cumulated signal is also not green.
			if (!timeStamp.getMatchingReason().getSignal().equals(Signal.GREEN)) {
				throw new ValidationException(timeStamp.getMatchingReason(), "digest does not match");
			}
			throw new ValidationException(timeStamp.getFirstCumulatedReason(), "timestamp was not checked as valid by vi");
		}

		// Compare claimed signing time with generation time
		Date claimedSigningTime = signature.getSigningTime();
		Date generationTime = timeStamp.getGenerationTime();
		// A missing claimed signing time skips this check, and equal times pass because after is
		// strict; signing time 10 with generation time 9 fails.
		if (claimedSigningTime != null && claimedSigningTime.after(generationTime)) {
			// Signal.max raises the signal to YELLOW and keeps a worse signal already set.
			signature.setCumulated(Signal.max(signature.getCumulated(), Signal.YELLOW));
			signature.addCumulatedReason(SignalReasons.LEVELT_INDETERMINATE_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP);
			
			// LEVELT_VALID is dropped so the timestamp does not carry it next to the indeterminate
			// reason added below.
			if (timeStamp.getCumulatedReasons().contains(SignalReasons.LEVELT_VALID)) {
				timeStamp.getCumulatedReasons().remove(SignalReasons.LEVELT_VALID);
			}
			// The signature's parent is raised as well, so the enclosing entry reflects the
			// mismatch.
			VIIEntry parent = signature.getParent();
			parent.setCumulated(Signal.max(parent.getCumulated(), Signal.YELLOW));
			timeStamp.addCumulatedReason(SignalReasons.LEVELT_INDETERMINATE_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP);
			// The markings above stay in place after this exception.
			throw new ValidationException(SignalReasons.LEVELT_INDETERMINATE_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP,
					"claimedSigningTime: " + claimedSigningTime + " generationTime: " + generationTime);
		}
		
		// Check for signing together with qualified certificate 
		QLevel tsQuality = timeStamp.getQuality();
		QLevel signatureQuality = signature.getQuality();
		boolean bothQualified = areBothQualified(tsQuality, signatureQuality);

		if (! bothQualified) {
			// Relies on QLevel declaration order: only a timestamp ranked below the signature
			// fails. A timestamp at or above the signature's level passes even when neither is
			// qualified.
			if (tsQuality.ordinal() < signatureQuality.ordinal()) {
				signature.setCumulated(Signal.max(signature.getCumulated(), Signal.YELLOW));
				signature.addCumulatedReason(SignalReasons.LEVELT_INDETERMINATE_QUALITYMISMATCH_TIMESTAMP_USERCERTIFICATE);
				throw new ValidationException(SignalReasons.LEVELT_INDETERMINATE_QUALITYMISMATCH_TIMESTAMP_USERCERTIFICATE,
						"signatureQuality: " + signatureQuality + " timestampQuality: " + tsQuality);
			}
		}
	}

	/**
	 * check if both QLevels are compatible with a qualified signature
	 * 
	 * @param tsQuality
	 * @param signatureQuality
	 * @return true if both levels are at least QCPPLUS
	 */
	public static boolean areBothQualified(QLevel tsQuality, QLevel signatureQuality) {
		// Enum compareTo follows declaration order, so this is true only when both levels are
		// declared at or after QCPPLUS. A null level throws NullPointerException.
		return QLevel.QCPPLUS.compareTo(tsQuality) <= 0 &&
				QLevel.QCPPLUS.compareTo(signatureQuality) <= 0;
	}

	public void validationProcessForAdEST(VIISignatureEntry signature,
			X509Certificate signersCertificate,
			TrustedStatusServiceLists trustedStatusServiceLists,
			SignatureValidationPolicies signatureValidationPolicies,
			LocalConfiguration localConfiguration,
			SignedDataObject... signedDataObjects) throws ValidationException {
	}

	/**
	 * past certificate chain validation as speciied in EN 319 102-1 - 5.6.2.3
	 *
	 * @param signatureOrTimestamp
	 *            signature
	 * @param cert
	 *            certificate to be examined
	 * @param setOfPOE
	 *            proof of existences
	 * @param validationContext
	 *            validation constraints and parameters
	 * @return the control time
	 */
	public Date pastCertificateValidation(
			VIISignatureEntry signatureOrTimestamp, X509Certificate cert,
			SetOfPOE setOfPOE, ValidationContext validationContext)
					throws ValidationException {
		// The POE set and the context must be present, but the context's certificate meta-data is
		// used below without a check.
		if (signatureOrTimestamp == null) {
			throw new IllegalArgumentException("signature is mandatory!");
		}
		if (cert == null) {
			throw new IllegalArgumentException("certificate is mandatory!");
		}

		if (validationContext == null
				|| validationContext.getX509ValidationParameters() == null) {
			throw new IllegalArgumentException(
					"X509 validations parameters are mandatory!");
		}
		if (setOfPOE == null) {
			throw new IllegalArgumentException("Set of POE is mandatory!");
		}

		// The whole chain for cert is requested here. The sliding below skips its element 0.
		X509Certificate[] prospectiveCertificateChain = validationContext
				.getCertificateMetaData().getChain(cert);

		try {
			return controlTimeSliding(prospectiveCertificateChain,
					setOfPOE, validationContext);
		}
		catch (ValidationException ve) {
			throw ve;
		}
	}

	/**
	 * @see EN 319 102-1 - 5.6.2.3
	 *
	 * @param prospectiveCertificateChain
	 * @param setOfPOE
	 * @param validationContext
	 * @return the control time after sliding along the chain
	 */
	public Date controlTimeSliding(
			X509Certificate[] prospectiveCertificateChain,
			SetOfPOE setOfPOE, ValidationContext validationContext)
					throws ValidationException {

		// Starts at this instance's now and only ever moves earlier.
		Date controlTime = now;

		CertificateMetaData certificateMetaData =
				validationContext.getCertificateMetaData();

		// Index 0 gets no revocation or POE check here.
		for (int i = 1; i < prospectiveCertificateChain.length; i++) {

			X509Certificate x509Certificate = prospectiveCertificateChain[i];

			// get maximum valid information for time
			Set<RevocationStatusInformation> revocationStatusInformationSet =
					certificateMetaData.getRevocationStatusInformation(x509Certificate);
			RevocationStatusInformation foundRS = null;

			// Picks the newest revocation info issued strictly before the control time. Info
			// issued exactly at the control time is ignored, and on equal issue dates the first
			// one met in iteration order is kept.
			for (RevocationStatusInformation revocationStatusInformation :
				revocationStatusInformationSet) {
				// the rev.status info is older then controlTime
				if( revocationStatusInformation.getIssueDate().before (controlTime) ) {
					// and it's the first or it's newer then the current one
					if( foundRS == null
							|| foundRS.getIssueDate().before (revocationStatusInformation.getIssueDate()) ) {
						foundRS = revocationStatusInformation;
					}
				}
			}

			// is there rev status info?
			if (foundRS == null ) {
				// Also raised when the set is empty.
				throw new ValidationException(
						SignalReasons.EN_319102_INDETERMINATE_NO_POE,
						"No Revocation Status Info for " + x509Certificate);
			}

			// Both the certificate and the chosen revocation info need a POE at the current
			// control time, which earlier iterations may have moved back.
			VIICertEntry certEntry = certificateMetaData.fetchCertEntry(x509Certificate);
			// both the certificate and its rev.status info need a POE at control time
			if ( ! setOfPOE.containsPOE(certEntry, controlTime)
					|| ! setOfPOE.containsPOE(foundRS.getEntry(), controlTime)
					) {
				throw new ValidationException(
						SignalReasons.EN_319102_INDETERMINATE_NO_POE,
						"No POE for " + x509Certificate);
			}

			// Later chain elements are checked against the revocation time. For example, control
			// time 100 and revocation at 60 means the next certificate is checked at 60.
			if ( foundRS.isRevoked() ) {
				// use last time that this Cert is known to be valid
				controlTime = foundRS.revokedAt();
				LOG.debug("Certificate revoked: " + foundRS.getCertEntry().getId()
						+ " set the control time to " + controlTime);
			} else {
				// Info that is not fresh pulls the control time back to its issue date. Each step
				// therefore leaves the control time no later than before.
				if( foundRS.isFresh(controlTime) ) {
					// fresh enough, continue with next certificate
				} else {
					// slide the control time back to the issuing time
					controlTime = foundRS.getIssueDate();
				}
			}
		}

		// This is the earliest time reached along the chain, or now when the chain has fewer than
		// two elements.
		return controlTime;
	}

	/**
	 * POE - proof of existence of a TrustAnchor & Timestamp
	 *
	 * @param signatureOrTimestamp
	 *            signature (or timestamp itself)
	 * @param timeStamp
	 *            to be checked
	 * @return set of proofs of existence
	 */
	public SetOfPOE performPOEExtraction(VIISignatureEntry
			signatureOrTimestamp,
			VIITimestampSignatureEntry timeStamp, SetOfPOE setOfPOE,
			ValidationContext validationContext)
	{
		// Adds a POE at the timestamp's generation time for the given entry. It changes the passed
		// set and returns that same instance.
		Date generationTime = timeStamp.getGenerationTime();
		ProofOfExistence proofOfExistance = new ProofOfExistence(
				generationTime,
				signatureOrTimestamp);
		setOfPOE.add(proofOfExistance);

		return setOfPOE;
	}

	/**
	 * past signature validation according to 5.6.2.6 of
	 * EN 319 102-1
	 *
	 * @param signatureOrTimestamp
	 *            to be checked (XL = timestamp)
	 * @param currentTimeStatus
	 *            cumulator from basic signature validation
	 * @param setOfPOE
	 *            for the signature
	 */
	public void pastSignatureValidation(VIISignatureEntry signatureOrTimestamp,
			SignalReason currentTimeStatus, List<VIISignatureEntry> invalidEntries,
			X509Certificate cert, SetOfPOE setOfPOE,
			ValidationContext validationContext) throws ValidationException {
		// invalidEntries is not checked here. It is read only in the crypto-constraints case.
		if (signatureOrTimestamp == null) {
			throw new IllegalArgumentException("signature is mandatory!");
		}
		if (currentTimeStatus == null) {
			throw new IllegalArgumentException("currentTimeStatus is mandatory!");
		}
		if (cert == null) {
			throw new IllegalArgumentException("certificate is mandatory!");
		}

		if (validationContext == null
				|| validationContext.getX509ValidationParameters() == null) {
			throw new IllegalArgumentException(
					"X509 validations parameters are mandatory!");
		}
		if (setOfPOE == null) {
			throw new IllegalArgumentException("Set of POE is mandatory!");
		}

		try {
			Date controlTime = pastCertificateValidation(signatureOrTimestamp, cert, setOfPOE, validationContext);

			// Every recovery case below needs a POE of the entry itself at the control time.
			// Without one, control falls through to the final exception.
			if (setOfPOE.containsPOE(signatureOrTimestamp, controlTime)) {
				// case: "sig_compromised_after_ts"

				if( currentTimeStatus.equals(
						SignalReasons.EN_319102_INDETERMINATE_REVOKED_NO_POE) ) {
					// A revoked certificate with a POE before revocation is accepted, and the
					// entry is marked as compromised after the timestamp.
					signatureOrTimestamp.addCumulatedReason(
							SignalReasons.LEVELT_VALID_COMPROMISED_AFTER_TIMESTAMP);
					return;
				}

				// case: "cert_revoked_cacompromised"
				if( currentTimeStatus.equals(
						SignalReasons.EN_319102_INDETERMINATE_REVOKED_CA_NO_POE))  {
					// A revoked CA is accepted here without adding a reason.
					return;
				}

				// case: "timestamp_cert_expired_after_signdate"
				if(	currentTimeStatus.equals(
						SignalReasons.EN_319102_INDETERMINATE_OUT_OF_BOUNDS_NO_POE ) ) {
					// Out of bounds becomes INVALID only if the best known signature time is
					// before notBefore; otherwise it is accepted.
					Date bestSignatureTime = setOfPOE.getBestSignatureTime(signatureOrTimestamp);
					// latest known sign time is BEFORE certificate validity start
					if (bestSignatureTime.before(cert.getNotBefore())) {
						throw new ValidationException(SignalReasons.EN_319102_INVALID_NOT_YET_VALID,
								"certificate not yet valid");
					}
					return;
				}
				// case: "expired timestamp algorithms"
				if(	currentTimeStatus.equals(
						SignalReasons.EN_319102_INDETERMINATE_CRYPTO_CONSTRAINTS_FAILURE_NO_POE) ) {
					validationContext.getCryptographicConstraints();

					// Each entry needs a POE before the expiry of its hash, padding and signature
					// algorithms. One missing POE makes the result INVALID. An empty list passes.
					for (VIISignatureEntry e : invalidEntries) {
						AlgorithmCatalogResponse hashExp = e.getValidToForHashAlgAtVerifyTime();
						AlgorithmCatalogResponse paddingExp = e.getValidToForPaddingAlgAtVerifyTime();
						AlgorithmCatalogResponse signatureExp = e.getValidToForSignatureAlgAtVerifyTime();
						// a POE is needed before each algorithm expired
						if (setOfPOE.containsPOE(e, hashExp)
								&& setOfPOE.containsPOE(e, paddingExp)
								&& setOfPOE.containsPOE(e, signatureExp)) {
							continue;
						}
						throw new ValidationException(SignalReasons.EN_319102_INVALID_CRYPTO_CONSTRAINTS_FAILURE,
								"algorithm wasn't considered secure at signing time");
					}

					return;
				}
			}
		} catch (ValidationException ve) {
			throw ve;
		}
		// Reached when no case applies or there is no POE at the control time. The original status
		// is kept as the reason.
		throw new ValidationException(currentTimeStatus, "could not validate signature");
	}

	/**
	 * long term validation process that uses a small number of (pre-collected)
	 * proof of existences of signatures that expire and timestamps that already
	 * expired
	 *
	 * @param signature
	 *            the signature
	 * @param trustedStatusServiceLists
	 *            trustAnchors tsl etc
	 * @param signatureValidationPolicies
	 *            policies that might be applied
	 * @param localConfiguration
	 * @param setOfPOE
	 *            collection of previously collected Proof of Existences
	 * @param signedDataObjects
	 *            data objects the signature signs (e.g. document ro file system
	 *            of all signatures / ASIC formats)
	 */
	public void longTermValidationProcess(VIISignatureEntry signature,
			TrustedStatusServiceLists trustedStatusServiceLists,
			SignatureValidationPolicies signatureValidationPolicies,
			LocalConfiguration localConfiguration,
			SetOfPOE setOfPOE,
			SignedDataObject... signedDataObjects) throws ValidationException {

		// The signature must not be null; it is dereferenced here already.
		LOG.debug("Starting long term validation for " + signature.getId());

		ValidationContext validationContext = validationContextInitialization(signature,
				signatureValidationPolicies,
				trustedStatusServiceLists,
				localConfiguration);

		// A null set is replaced by a new one. Otherwise the caller's set is filled in place.
		SetOfPOE poes = setOfPOE;
		if( poes == null ) {
			poes = new SetOfPOE();
		}
		// POEs at now for the signature, its certificate chain, green revocation values and its
		// valid timestamps.
		collectCurrentTimePOEs(poes, signature);

		// committing back the basic Validation result - new cumulated reason
		SignalReason firstCumulatedReason = signalReasonsTransformer.getCumulatedReason(signature);
		// The earlier basic-validation result, transformed, becomes the status handed to past
		// signature validation at the end.
		SignalReason cumulated = signalReasonsTransformer.transform(firstCumulatedReason);

		LOG.debug("Assuming Result from BasicSignature Validation: " + firstCumulatedReason);
		// Revocation results are only logged here; the flow does not change.
		if (SignalReasons.IDrev_red.equals(firstCumulatedReason)) {
			LOG.debug("The signature certificate is revoked: " + firstCumulatedReason);
		}
		if (SignalReasons.IDrev_yellow.equals(firstCumulatedReason)) {
			LOG.debug("The signature certificate is revoked: " + firstCumulatedReason);
		}

		final VIITimestampSignatureEntry signatureTimestamp = signature.getSignatureTimestamp();
		if( signatureTimestamp != null ) {
			Date generationTime = signatureTimestamp.getGenerationTime();
			LOG.debug("found signature timestamp as POE at " + generationTime);

			// a timestamp that cannot be validated in the past yields no POE
			try {
				// The inner catch retries a failed timestamp through past validation. The outer
				// catch makes a failure there add no POEs, and long term validation continues.
				try {
					// timestamp basic validation
					validationProcessForTimestamps(signatureTimestamp,
							signatureValidationPolicies,
							trustedStatusServiceLists,
							localConfiguration,
							null);

					CryptographicConstraints cryptographicConstraints = validationContext.getCryptographicConstraints();
					DigestAlgorithm digestAlgorithm = signatureTimestamp.getDigestAlgorithm();
					// This timestamp passed current validation, so its digest algorithm must still
					// be acceptable now.
					if( cryptographicConstraints.isValid(digestAlgorithm, Usage.SIGN_TIMESTAMP, now) ) {
						// yes, if algo still valid can get poe
						poes.add(new ProofOfExistence(generationTime, signature));
						// POEs at generation time cover both the signature and its author
						// certificate.
						poes.add(new ProofOfExistence(generationTime, signature.getAuthor()));
						SetOfPOE newPOEs = performPOEExtraction(signature, signatureTimestamp, poes, null);
						poes.addAll(newPOEs);
					}
				}
				catch (ValidationException e)
				{
					SignalReason currentTimeStatus = (new SignalReasonTransformer()).transform(e.getReason());

					X509Certificate x509Certificate = CertificateMetaData.x509certificateFromCertEntry(signatureTimestamp.getAuthor());

					// The signature is the only entry whose algorithm expiry needs POEs in this
					// check.
					pastSignatureValidation(signatureTimestamp, currentTimeStatus, Collections.singletonList(signature), x509Certificate, poes, validationContext);

					CryptographicConstraints cryptographicConstraints = validationContext.getCryptographicConstraints();
					DigestAlgorithm digestAlgorithm = signatureTimestamp.getDigestAlgorithm();
					// This timestamp is only valid in the past, so the algorithm is checked at
					// generation time instead of now.
					if( cryptographicConstraints.isValid(digestAlgorithm, Usage.SIGN_TIMESTAMP, generationTime) ) {
						// yes, if algo based on timestamp still valid can get poe
						poes.add(new ProofOfExistence(generationTime, signature));
						poes.add(new ProofOfExistence(generationTime, signature.getAuthor()));
						SetOfPOE newPOEs = performPOEExtraction(signature, signatureTimestamp, poes, null);
						poes.addAll(newPOEs);
					}
				}
			}
			catch (ValidationException e) {
			}
		} // else no signature timestamp

		// No fallback certificate is given, so an author without a certificate ends in the no
		// signer certificate exception.
		X509Certificate signerCertificate = identificationOfSignerCertificate(
				signature, null);

		// past signature validation

		pastSignatureValidation(signature, cumulated, Collections.singletonList(signature),
				signerCertificate, poes, validationContext);
	}

	/**
	 * collect POEs from "now" & specific VIISignatureEntry
	 *
	 * @param setOfPOE
	 *            collection of POEs
	 * @param signature
	 *            to be added
	 */
	private void collectCurrentTimePOEs(SetOfPOE setOfPOE, VIISignatureEntry signature) {
		// A null entry adds nothing. This ends the recursion into absent content and signature
		// timestamps.
		if (signature != null) {
			if (signature instanceof VIITimestampSignatureEntry) {
				VIITimestampSignatureEntry timestamp = (VIITimestampSignatureEntry) signature;
				// A timestamp, together with everything under it, contributes only with green
				// integrity and a matching reason that is the VALID constant, compared by
				// reference.
				if (timestamp.getIntegrity() != Signal.GREEN ||
						timestamp.getMatchingReason() != SignalReasons.VALID) {
					return;
				}
			}

			setOfPOE.add(new ProofOfExistence(now, signature));
			VIICertEntry author = signature.getAuthor();
			collectCurrentTimePOEsForCert(setOfPOE, author);
			// Timestamps are signature entries too, so their own authors and timestamps are
			// collected in the same way.
			collectCurrentTimePOEs(setOfPOE, signature.getContentTimestamp());
			collectCurrentTimePOEs(setOfPOE, signature.getSignatureTimestamp());
		}
	}

	/**
	 * collect POEs from "now" & specific VIICertEntry
	 *
	 * @param setOfPOE
	 *            collection of POEs
	 * @param author
	 *            certificate to be added
	 */
	private void collectCurrentTimePOEsForCert(SetOfPOE setOfPOE, VIICertEntry author)
	{
		// Recursion climbs the issuer links and stops at the first entry without an issuer.
		if (author != null) {
			setOfPOE.add(new ProofOfExistence(now, author));
			VIICertEntry issuer = author.getIssuer();
			if( issuer != null ) {
				collectCurrentTimePOEsForCert(setOfPOE, issuer);
			}

			List<VIIRevocationValueEntry> revocationValues = author.getRevocationValues();
			if( revocationValues != null  ) {
				for (VIIRevocationValueEntry viiRevocationValueEntry : revocationValues) {
					Signal integrity = viiRevocationValueEntry.getIntegrity();
					Signal cumulated = viiRevocationValueEntry.getCumulated();
					// Only revocation values green in both integrity and cumulated signal get a
					// POE. A null list is skipped.
					if( integrity == Signal.GREEN
							&&
						cumulated == Signal.GREEN ) {
						setOfPOE.add(new ProofOfExistence(now, viiRevocationValueEntry));
					}
				}
			}
		}
	}
}
