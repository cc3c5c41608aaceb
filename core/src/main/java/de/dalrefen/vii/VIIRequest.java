package de.dalrefen.vii;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.common.AssertUtil;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.XKMSAttachingController;
import de.dalrefen.vii.doctype.unparsable.UnparsableParser;
import de.dalrefen.vii.doctype.unparsable.UnparsablePlugIn;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.validate.Determinator;
import de.dalrefen.vii.validate.PairsMap;
import de.dalrefen.vii.validate.en319102.LocalConfiguration;
import de.dalrefen.vii.validate.en319102.SetOfPOE;
import de.dalrefen.vii.validate.en319102.SignatureValidationPolicies;
import de.dalrefen.vii.validate.en319102.SignedDataObject;
import de.dalrefen.vii.validate.en319102.TrustedStatusServiceLists;
import de.dalrefen.vii.validate.en319102.ValidationBlocks;
import de.dalrefen.vii.validate.en319102.ValidationException;
import de.dalrefen.vii.xkms.ErroneousXKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSException;
import de.dalrefen.vii.xkms.XKMSServer;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResult;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.eu.EUExtensionXKMSValidateResult;
import de.dalrefen.vii.xkms.eu.impl.EUExtensionRevokedSuppressedXKMSValidateResult;
import de.dalrefen.vii.xkms.eu.impl.XKMSValidateResponseImpl;
import de.governikus.CompInfo.ComponentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * The VIIRequest is the first facade point a client must use in order to deliver an object to be parsed and
 * returned. The following scenarios must be supported (in that order):
 * 
 * <ol>
 * <li>canOpen(Object objectToOpen) The client creates a new request to check content of the given object and
 * calls this method</br>
 * <li>add(Object sourceObjectToOpen) The client can add a given object for processing</br>
 * <li>perform() The last step is to start the processing (parsing) to fill in the grand VIIDocumentEntry which
 * is the result of the request and returned by this method call.
 * </ol>
 */
public class VIIRequest {
	private static final Log LOG = LogFactory.getLog(VIIRequest.class);

	/** the name of the SystemProperty to enable/disable the LTV */
	public static final String SYSPROP_VII_LTV = "vii.LTV2";

	/** <code>LTV_DISABLED</code> is default <code>true</code> */
	public static final Boolean DEFAULT_LTV_DISABLED = true;

	/**
	 * whether the LTV is disabled - Default is Disabled
	 */
	public static final boolean LTV_DISABLED = Boolean.parseBoolean(System.getProperty(SYSPROP_VII_LTV,
			DEFAULT_LTV_DISABLED.toString()));

	private final Date creationTime;
	private final VIIConfiguration vii;
	private VIIResponse viiResponse;
	private final List<VIIParser> parsers;
	private final VIITempFileManager tempFileManager;
	private static final String componentFileName = "vi-framework.version";

	/**
	 * Creates a new VIIRequest instance for the given VII instance, using the current date as date of creation
	 * 
	 * @param viiInstance
	 *            the VII instance to be requested
	 */
	VIIRequest(VIIConfiguration viiInstance) {
		this(viiInstance, new Date());
	}

	/**
	 * Creates a new VIIRequest instance for the given VII instance and the given date of creation.
	 * 
	 * @param viiInstance
	 *            the VII instance to be requested
	 * @param dateOfCreation
	 *            the date (time) of creation of this instance, i.e. at which time it is supposed to perform its
	 *            requested operation and binds the response to
	 */
	VIIRequest(VIIConfiguration viiInstance, Date dateOfCreation) {
		AssertUtil.notNull(viiInstance, "Parameter viiInstance must not be null");
		this.vii = viiInstance;
		this.creationTime = dateOfCreation;
		this.parsers = new ArrayList<VIIParser>();
		// Each request gets its own sub-manager, shared with its parsers and its response, so
		// temporary files belong to this request.
		this.tempFileManager = viiInstance.getTempFileManager().newSubManager();
	}

	/**
	 * Tests whether the given object can be opened (i.e., processed) by at least one of the plug-ins registered.
	 * <p>
	 * In particular, this method produces the {@link VIIParser}-instances for determination whether one of the
	 * responsible parsers announce they can open the object.
	 * </p>
	 * <p>
	 * This method calls {@link #canOpenAs(Object, String)} with parameter
	 * <code>typeName = "general"</code>.
	 * </p>
	 * 
	 * @param objectToOpen
	 *            the object (document) to test
	 * @return true if the object can be handled by at least one registered plug-in
	 * @see #canOpenAs(Object, String)
	 * @see VIIParser#canOpen(SourceDocument)
	 */
	public boolean canOpen(Object objectToOpen) {
		return canOpenAs(objectToOpen, "general");
	}

	/**
	 * Tests whether the given object can be opened of the given type. Returns <code>false</code> if the plug-in
	 * could either not process the object at all, or not handle such objects in the corresponding way as
	 * described by the given type.
	 * <p>
	 * In particular, this method produces the {@link VIIParser}-instances for determination whether one of the
	 * responsible parsers announce they can open the object.
	 * </p>
	 * 
	 * @param objectToOpen
	 *            the object (document) to test
	 * @param typeName
	 * @return true if the object can be handled by the given type
	 * @throws IllegalArgumentException
	 *             if the requested type (plug-in name) is not found
	 * @throws IllegalArgumentException
	 *             if the plug-in name passed is bad or null
	 * @see #canOpen(Object)
	 * @see VIIParser#canOpen(SourceDocument)
	 */
	public boolean canOpenAs(Object objectToOpen, String typeName) throws IllegalArgumentException {
		VIIPlugIn<?> plugIn = vii.getPlugInForName(typeName);
		// Unknown names come back as UnparsablePlugIn rather than null; this also covers a null
		// typeName.
		if (plugIn instanceof UnparsablePlugIn) {
			throw new IllegalArgumentException("Type " + typeName +
					" unknown (no such plug-in registered");
		}
		// The parser is built only to be tested and is then discarded. An UnparsableParser means
		// no plug-in accepts the object.
		VIIParser parser = plugIn.newParser(objectToOpen, tempFileManager);
		return !(parser instanceof UnparsableParser);
	}

	/**
	 * Same as {@link #addAs(Object, String)}, but without knowledge about the plug-in to use. Therefore, the
	 * previously registered plug-ins will be evaluated and their handlers created in order to find the one which
	 * finally can process the document. If no such plug-in can be found, the object cannot be add, and hence will
	 * not be processed during {@link #perform()}.
	 * <p>
	 * Note that it is up to the user of this API, to check that to use {@link #canOpen(Object)} in order to check
	 * whether the object can be added at all.
	 * </p>
	 * 
	 * @param sourceObjectToOpen
	 *            an object which will be processed when calling {@link #perform()}
	 * @throws IllegalArgumentException
	 *             if the requested type (plug-in name) is not found
	 * @throws IllegalArgumentException
	 *             if the plug-in name passed is bad or null
	 */
	public void add(Object sourceObjectToOpen) {
		addAs(sourceObjectToOpen, "general");
	}

	/**
	 * Adds the source object for processing, using the given type. If the given type is not known, an
	 * IllegalArgumentException is thrown.
	 * 
	 * @param sourceObjectToOpen
	 *            an object which will be processed when calling {@link #perform()}
	 * @throws IllegalArgumentException
	 *             if the requested type (plug-in name) is not found
	 * @throws IllegalArgumentException
	 *             if the plug-in name passed is bad or null
	 */
	public void addAs(Object sourceObjectToOpen, String typeName) throws IllegalArgumentException {
		VIIPlugIn<?> plugIn = vii.getPlugInForName(typeName);
		if (plugIn instanceof UnparsablePlugIn) {
			throw new IllegalArgumentException("Type " + typeName +
					" unknown (no such plug-in registered");
		}
		// No canOpen test is made here. Whatever parser newParser returns is queued, so callers
		// check canOpenAs first.
		VIIParser parser = plugIn.newParser(sourceObjectToOpen, tempFileManager);
		parsers.add(parser);
	}

	/**
	 * performs, i.e. does the corresponding operations to parse the documents. Validates all certificates found
	 * while parsing and applies algorithm checks, aggregation and the long-term validation.
	 * 
	 * @return the result of the parsing operations, i.e. the whole tree of signature entries
	 */
	public VIIResponse perform() {
		LOG.info("Performing request");
		// Each call replaces the earlier response. The parsers list is not cleared, so a second
		// call parses everything again.
		viiResponse = new VIIResponse(creationTime, tempFileManager);
		// let all parsers parse their work here:
		LOG.info("Parsing request");
		for (VIIParser parser : parsers) {
			// A failing parser is logged and skipped so the remaining parsers still fill the
			// response.
			try {
				LOG.debug("Processing parser " + parser);
				parser.parse(viiResponse);
			} catch (Exception e) {
				LOG.error("Error processing parser " + parser + ": " + e.getMessage());
			}
		}
		// Not wrapped in a try block, so an exception while validating ends perform; the later
		// steps only log their failures. postValidate runs last because it resets revocation
		// reasons set by the earlier steps and rebuilds the cumulated signals.
		validate();
		// and finally perform algorithm checking:
		checkAlgorithms();
		// ... and certificate aggregation process:
		aggregateResults();
		// ... and the long-term-Validation process runs):
		postValidate();
		return viiResponse;
	}

	/**
	 * Long-term validation, unless disabled:
	 * <ol>
	 * <li>walk through all entries and collect all signatures</li>
	 * <li>perform the post validation on each signature</li>
	 * <li>recalculate the cumulated reasons where the validation state changed</li>
	 * </ol>
	 */
	public void postValidate() {
		// LTV_DISABLED is read once at class load from the vii.LTV2 system property. With no
		// property LTV is off, -Dvii.LTV2=false turns it on, and only "true" (any case) keeps it
		// off.
		if (LTV_DISABLED) {
			LOG.debug("LTV disabled!!!");
			return;
		}
		List<VIIDocumentEntry> documentChilds = viiResponse.getDocumentChilds();
		if (documentChilds != null) {
			// A document is recalculated only if one of its signatures went through LTV. The
			// response is recalculated only if some document's cumulated signal changed.
			boolean validationStateChangedResponse = false;
			for (VIIDocumentEntry documentChild : documentChilds) {
				List<VIISignatureEntry> signatureChilds = collectSignatureEntries(documentChild);
				if (signatureChilds != null) {
					boolean validationStateChangedSignatureChild = false;
					for (VIISignatureEntry signatureChild : signatureChilds) {
						// Uses |= rather than || so every signature is validated, even after one
						// has already changed.
						validationStateChangedSignatureChild |= postValidate(signatureChild);
					}
					if (validationStateChangedSignatureChild) {
						validationStateChangedResponse |= recalculateReasons(documentChild, signatureChilds);
					}
				}
			}
			if (validationStateChangedResponse) {
				recalculateReasons(viiResponse, documentChilds);
			}
		}
	}

	/**
	 * Merge CumulatedReasons from the <code>sourceEntries</code> into the <code>targetEntry</code>.
	 * 
	 * <p>
	 * Is there a change on the Signallevel, the return <code>true</code>
	 * </p>
	 * 
	 * @param targetEntry
	 *            the Entry to update
	 * @param sourceEntries
	 *            the source entries
	 * @return true if the cumulated signal of the target entry changed
	 */
	private boolean recalculateReasons(VIIEntry targetEntry, List<?extends VIIEntry> sourceEntries) {
		// Backup of the old signal, used only to detect a change.
		Signal targetEntryCumulatedBackup = targetEntry.getCumulated();
		SortedSet<SignalReason> targetCumulatedReasons = targetEntry.getCumulatedReasons();
		// clear the target entry before merging
		targetEntry.setCumulated(Signal.GREEN);
		targetCumulatedReasons.clear();
		for (VIIEntry sourceEntry : sourceEntries) {
			for (SignalReason sourceReason : sourceEntry.getCumulatedReasons()) {
				// Signal is the maximum over all source reasons; for example, YELLOW and RED
				// source reasons give RED.
				targetEntry.setCumulated(Signal.max(targetEntry.getCumulated(), sourceReason.getSignal()));
				if (!targetCumulatedReasons.contains(sourceReason)) {
					targetCumulatedReasons.add(sourceReason);
				}
			}
		}
		// True only if the level changed, for example RED to YELLOW. A different set of reasons at
		// the same level counts as unchanged.
		return targetEntryCumulatedBackup.ordinal() != targetEntry.getCumulated().ordinal();
	}

	/**
	 * Depth-first: a document's own signatures come before those of nested documents. Null child
	 * lists count as empty, and the result is never null.
	 */
	private List<VIISignatureEntry> collectSignatureEntries(VIIDocumentEntry doc) {
		List<VIISignatureEntry> entries = new ArrayList<>();
		List<VIIDocumentEntry> docEntries = doc.getDocumentChilds();
		if (docEntries == null) {
			docEntries = Collections.emptyList();
		}
		List<VIISignatureEntry> sigEntries = doc.getSignatureChilds();
		if (sigEntries == null) {
			sigEntries = Collections.emptyList();
		}
		entries.addAll(sigEntries);
		for (VIIDocumentEntry docEntry : docEntries) {
			entries.addAll(collectSignatureEntries(docEntry));
		}
		return entries;
	}

	private static boolean postValidate(VIISignatureEntry signatureChild) {
		// The return value means LTV completed, not that the signal really changed.
		if (signatureChild.isLTVRequired()) {
			// only if there is a signatureTimestamp, we can process the longtime validation
			if (signatureChild.getSignatureTimestamp() == null) {
				return false;
			}
			// start the long-time validation process here:
			try {
				LOG.debug("==============================================================");
				LOG.debug("LongTermValidation: start");
				LOG.debug("==============================================================");
				ValidationBlocks validationBlocks = new ValidationBlocks();
				// the remaining parameters are not provided yet
				TrustedStatusServiceLists tsls = null;
				SignatureValidationPolicies policies = null;
				LocalConfiguration localConfiguration = null;
				SetOfPOE setOfPOEs = null;
				SignedDataObject signedDataObjects = null;
				validationBlocks.longTermValidationProcess(signatureChild, // VIISignatureEntry
						tsls, // TrustedStatusServiceLists
						policies, // SignatureValidationPolicies
						localConfiguration, // LocalConfiguration
						setOfPOEs, // SetOfPOE
						signedDataObjects); // SignedDataObject

				// 1. reset Revocation status of the signature and signature-certificate
				resetRevocationState(signatureChild.getAuthor());
				// The author chain is reset first and the signature after it. The YELLOW override
				// below must follow the reset to GREEN, or it would be lost.
				resetRevocationState(signatureChild);

				// 2. an indeterminate signing time after the signature timestamp keeps the signature yellow
				SortedSet<SignalReason> cumulatedReasons = signatureChild.getCumulatedReasons();
				if (cumulatedReasons.contains(
						SignalReasons.LEVELT_INDETERMINATE_SIGNINGTIME_AFTER_SIGNATURETIMESTAMP)) {
					LOG.debug("indeterminate signing time after signature timestamp - cumlated unchanged");
					signatureChild.setCumulated(Signal.YELLOW);
				}

				LOG.debug("longtime validation successful");
				return true;
			} catch (ValidationException e) {
				// Only ValidationException is caught; any other exception passes out of perform.
				LOG.debug("longtime validation failed", e);
			} finally {
				LOG.debug("==============================================================");
				LOG.debug("LongTermValidation: finished");
				LOG.debug("==============================================================");
			}

		}
		return false;
	}

	/**
	 * reset entry's revocation state to green
	 * 
	 * @param signatureEntry
	 */
	private static void resetRevocationState(VIISignatureEntry signatureEntry) {
		// Removes the revocation and trust reasons and sets the signal to GREEN.
		signatureEntry.removeCumulatedReason(SignalReasons.IDrev_yellow);
		signatureEntry.removeCumulatedReason(SignalReasons.IDrev_red);
		signatureEntry.removeCumulatedReason(SignalReasons.IDtrust_yellow);
		signatureEntry.removeCumulatedReason(SignalReasons.IDtrust_red);
		signatureEntry.setCumulated(Signal.GREEN);
	}

	/**
	 * reset the certificate revocation states each (green) from the root down to the given certificate entry.
	 * 
	 * @param certEntry
	 *            the certificate entry
	 */
	private static void resetRevocationState(VIICertEntry certEntry) {
		// find the root authority and walk down to the given certificate
		VIICertEntry tmpEntry = certEntry;
		// Climbs through getIssuer to the root. A certificate without an issuer is reset alone.
		while (tmpEntry.getIssuer() != null) {
			tmpEntry = tmpEntry.getIssuer();
		}
		// reset the whole chain including the given certificate
		do {
			// reset the IDrev_ and IDtrust_ reasons on the PID and reID
			resetRevocationState(tmpEntry.getReIdentityObject());
			resetRevocationState(tmpEntry.getIdentityObject());
			tmpEntry.setCumulated(Signal.GREEN);
			// Walks back down through getParent until certEntry is reached. Each parent on the way
			// must be a VIICertEntry for the cast.
			tmpEntry = (tmpEntry == certEntry) ? null : (VIICertEntry) tmpEntry.getParent();
		} while (tmpEntry != null);
		// also reset the parent of the given certificate
		resetRevocationState(certEntry.getParent());
	}

	/**
	 * Resets the revocation state of the given entry by setting the cumulated signal to green and removing the
	 * IDrev_ and IDtrust_ reasons
	 * 
	 * @param viiEntry
	 *            the entry whose revocation state is to be reset
	 */
	private static void resetRevocationState(VIIEntry viiEntry) {
		viiEntry.setCumulated(Signal.GREEN);
		viiEntry.removeCumulatedReason(SignalReasons.IDrev_yellow);
		viiEntry.removeCumulatedReason(SignalReasons.IDtrust_yellow);
		viiEntry.removeCumulatedReason(SignalReasons.IDrev_red);
		viiEntry.removeCumulatedReason(SignalReasons.IDtrust_red);
	}

	/**
	 * Resets the revocation state of the given identity entry by clearing the revocation reason, setting the
	 * revocation state and issuer trust to green and, for EU extension results, replacing the
	 * {@link XKMSValidateResult} by one with suppressed revocation.
	 * 
	 * @param identityEntry
	 *            the identity entry whose revocation reason is to be reset
	 */
	private static void resetRevocationState(VIIIdentityEntry identityEntry) {
		// The cast selects the VIIEntry overload; without it this call would resolve to this
		// method and recurse endlessly.
		resetRevocationState((VIIEntry) identityEntry);
		identityEntry.setRevocationReason(null);
		identityEntry.setRevocationState(Signal.GREEN);
		identityEntry.setIssuerTrust(Signal.GREEN);
		// and also rewrite an EU extension XKMSValidateResult
		XKMSValidateResult xkmsValidateResult = identityEntry.getXKMSValidateResult();
		// Other kinds of result are kept unchanged; only the EU variant is wrapped with revocation
		// suppressed.
		if (xkmsValidateResult instanceof EUExtensionXKMSValidateResult) {
			identityEntry.setXKMSValidateResult(new EUExtensionRevokedSuppressedXKMSValidateResult(
					(EUExtensionXKMSValidateResult) xkmsValidateResult));
		}
	}

	/**
	 * As a second, but obviously very important, step, the algorithms' length in certificate paths in the
	 * request result are checked.
	 * 
	 * <p>
	 * The results of the check are set directly on the {@link VIIResponse} instance itself, which must not be
	 * null.
	 * </p>
	 */
	private void checkAlgorithms() {
		try {
			LOG.info("Checking request algorithms");
			// Failures are only logged, so aggregation and LTV still run.
			AlgorithmChecker<VIIResponse> algorithmChecker = vii.getAlgorithmCheckerFor(viiResponse);
			algorithmChecker.checkDigestAlgorithm(viiResponse);
			algorithmChecker.checkCipherAlgorithm(viiResponse);
			algorithmChecker.checkPaddingAlgorithm(viiResponse);
		} catch (Exception e) {
			LOG.error("Error checking algorithms", e);
		}
	}

	/**
	 * As a third, and also very important, step, the (signature) results and its certificates are all together
	 * in order to check whether there are any errors which must be set for all related documents.
	 * 
	 * <p>
	 * The results of the aggregation are set directly on the {@link VIIResponse} instance itself, which must not
	 * be null.
	 * </p>
	 */
	private void aggregateResults() {
		try {
			LOG.info("Aggregating request results");
			// Same as the algorithm checks: errors are logged and perform continues.
			Aggregator<VIIResponse> aggregationStrategy = vii.getAggregatorFor(viiResponse);
			aggregationStrategy.aggregateResults(viiResponse);
		} catch (Exception e) {
			LOG.error("Error aggregating results", e);
		}
	}

	/**
	 * Starts the validation of the result of this instance's parsing operation, i.e. collects all certificates
	 * and performs validation. The validation results are applied to the collected certificates.
	 */
	private void validate() {
		LOG.info("Validating request");
		Determinator<VIIResponse> certificateDeterminator = vii.getDeterminatorFor(viiResponse);
		PairsMap pairsMap = certificateDeterminator.determineCertificates(viiResponse);
		// create and determine the previously attached response
		// which should result in the fact that all these
		// certificates need not to be re-validated anymore.
		XKMSValidateResponse attachedResponse = getAttachedXKMSValidateResponse();
		if (attachedResponse != null) {
			// Pairs answered by the attached response are filled in from it.
			pairsMap.applyValidationResults(attachedResponse, vii.getSecurityProviderName());
		}
		// remove all pairs which the client is not interested in:
		VIIController controller = vii.getControllerFor(VIIController.class);
		pairsMap.removeUndesired(controller);
		// With nothing left to validate, the XKMS server is not contacted, and the response's XKMS
		// responses, certificate and URL stay unset.
		if (pairsMap.isEmpty()) {
			LOG.info("No more certificates found to validate or no certificate validation requested");
			return;
		}
		// and transmit the required results via the facade:
		List<XKMSValidateResponse> xkmsResponses = transmitValidationRequest(pairsMap.keySet());
		viiResponse.setXKMSResponses(xkmsResponses);
		viiResponse.setXKMSCertificate(vii.getXKMSServer().getSignatureCertificate());
		viiResponse.setXKMSServiceURL(vii.getXKMSServer().getURL());
		pairsMap.applyReValidationResults(xkmsResponses, vii.getSecurityProviderName());
	}

	/**
	 * Returns the XKMS validation response attached via the {@link XKMSAttachingController}, or <code>null</code>
	 * if none is attached or its signature could not be verified. The return value is therefore useful to skip
	 * validation of results already known.
	 * 
	 * @return the attached {@link XKMSValidateResponse} instance if no signature certificate is given or the
	 *         signature validation was OK, or <code>null</code>
	 */
	private XKMSValidateResponse getAttachedXKMSValidateResponse() {
		XKMSAttachingController xkmsAttachingController = vii.getControllerFor(XKMSAttachingController.class);
		if (xkmsAttachingController != null) {
			File xkmsFile = xkmsAttachingController.getXKMSValidationResponse();
			if (xkmsFile != null) {
				Document response = XKMSXMLUtilities.newDocumentFor(xkmsFile);
				Certificate c = xkmsAttachingController.getXKMSSignatureCertificate();
				// The signature is checked only when a certificate is configured. A failed check
				// returns null, so every pair goes to the server.
				if (c == null || SignalReasons.VALID.equals(XKMSXMLUtilities.checkSignature(response, c))) {
					// no certificate to check against, or the signature of the attached response is valid
					return new XKMSValidateResponseImpl(null, response);
				}
			}
		}
		return null;
	}

	/**
	 * Performs the actual validation of all (different) certificates collected to determine their validity.
	 * Therefore, the XKMS server is used; on failure a single erroneous response is returned.
	 * 
	 * @see VIICertEntry
	 * @see XKMSValidateResult
	 * @see EUExtensionXKMSValidateResult
	 * @param certificateDatePairs
	 *            the certificates collected for their determination
	 * @return the XKMS validation responses
	 */
	private List<XKMSValidateResponse> transmitValidationRequest(Set<CertificateDatePair> certificateDatePairs) {
		try {
			LOG.debug("Invoking the XKMS-Server");
			XKMSServer xkmsServer = vii.getXKMSServer();
			return xkmsServer.validate2(certificateDatePairs);
		} catch (XKMSException e) {
			LOG.error("Could not perform validation request", e);
			// A single erroneous response stands in for all pairs, so applyReValidationResults
			// still gets a list and perform does not fail.
			return Arrays.<XKMSValidateResponse>asList(new ErroneousXKMSValidateResponse(e));
		} catch (IOException e) {
			LOG.error("Could not perform validation request", e);
			return Arrays.<XKMSValidateResponse>asList(new ErroneousXKMSValidateResponse(e));
		}
	}

	/**
	 * Null until perform has been called.
	 */
	public VIIResponse getVIIResponse() {
		return viiResponse;
	}

	private static ComponentInfo ci = new ComponentInfo(componentFileName);

	/**
	 * Falls back to fixed text when the component file gives no version or revision.
	 */
	public static String getComponentVersion() {
		String ver = ci.getComponentVersion();
		if (ver != null) {
			return ver;
		}
		return "Untagged Version";
	}

	public static String getRevision() {
		String rev = ci.getComponentRevision();
		if (rev != null) {
			return rev;
		}
		return "No revision available";
	}

	public static String getComponentName() {
		return ci.getComponentName();
	}

	public VIITempFileManager getTempFileManager() {
		return tempFileManager;
	}
}
