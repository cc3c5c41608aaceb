/*
 * Reads CMS/PKCS#7 signed data and turns it into document entries with signatures, certificates,
 * revocation values and time stamps. canOpenSpecific builds the subclass's source document from a
 * signature file through the source class's constructor that takes a CMSSignedData, and it refuses
 * time stamp tokens; it sets the inherited currentSource and filename that parseSignedData later
 * reads. parseSignedData extracts or links the signed content and builds one signature entry per
 * SignerInfo. For each one it attaches the signer certificate, its issuer chain, revocation
 * values, content and signature time stamps, attribute certificates and the verification result.
 * When the encapsulated content is itself a TSTInfo, each entry is converted into a time stamp
 * entry and its TSA certificate's extended key usage is checked.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.LengthOutputStream;
import de.dalrefen.ci.StreamUtil;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.CertificateSet;
import de.dalrefen.ci.asn1.cms.CertifiedAttributesV2;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerAttributeV2;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.tsp.TSTInfo;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.KeyPurposeId;
import de.dalrefen.ci.asn1.x509.ext.ExtendedKeyUsageExtension;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.VIITempFileManager;
import de.dalrefen.vii.VIITempFileManagerHolder;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.AbstractVIIParser;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.ContentAttachingController;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Generic CMS/PKCS7 parser.
 * Subclasses can rely on the generics and omit some casts.
 */
abstract public class AbstractCMSParser<
		CONTROLLER extends CMSController,
		SOURCE extends CMSDocument,
		DOC extends VIIDocumentEntry & BaseCMSDocumentEntry
		>  extends AbstractVIIParser<SOURCE, DOC>
		 {

	/**
	 * Decides in parseSignedData whether the extracted content is parsed again by a nested parser,
	 * and is the fallback when content files are linked by controller.
	 */
	protected CONTROLLER controller;
	/**
	 * When set, this controller is used instead of controller to propose content file candidates
	 * in linkContentByController.
	 */
	protected ContentAttachingController contextDependentController = null;

	/**
	 * The document type built by canOpenSpecific; when null, canOpenSpecific always returns false.
	 */
	private final Class<SOURCE> sourceDocumentClass;
	/**
	 * Used only to label the log messages written when a source cannot be opened.
	 */
	private final String parserType;
	/**
	 * Looked up once in the constructor; null when the lookup failed, which also makes
	 * canOpenSpecific return false.
	 */
	private Constructor<SOURCE> declaredConstructor;

	/**
	 * Leaves the source class and constructor null, so a parser built this way never opens a
	 * source through canOpenSpecific.
	 */
	public AbstractCMSParser(VIIConfiguration vii) {
		super(vii);
		sourceDocumentClass = null;
		declaredConstructor = null;
		parserType = null;
	}

	public AbstractCMSParser(	VIIConfiguration vii,
								Class<SOURCE> sourceDocumentClass,
								String parserType
								) {
		super(vii);
		this.sourceDocumentClass = sourceDocumentClass;
		Constructor<SOURCE> tmpDeclaredConstructor = null;
		// Any failure of the lookup, such as a missing constructor, is swallowed here;
		// declaredConstructor stays null and canOpenSpecific reports that it cannot open the
		// source.
		if(this.sourceDocumentClass != null){
			// get private Constructor with CMSSignedData as constructor
			// parameter
			try {
				tmpDeclaredConstructor = this.sourceDocumentClass
						.getDeclaredConstructor(CMSSignedData.class);
			} catch (Throwable e) {
				// ignore; will be dealt with later
			}
		}
		this.declaredConstructor = tmpDeclaredConstructor;
		this.parserType = parserType;
		
		// The temp file manager, used later to write embedded content to disk, is taken from the
		// configuration only when the configuration provides one.
		if(vii instanceof VIITempFileManagerHolder){
			this.tempFileManager = ((VIITempFileManagerHolder)vii).getTempFileManager();
		}
	}

	/**
	 * Null at any level of CMS, SignedData or content info yields false, so callers need no null
	 * checks of their own.
	 */
	protected static boolean isTimestamp(CMSSignedData cms){
		if(cms == null){
			return false;
		}
		return isTimestamp(cms.getSignedData());
	}

	protected static boolean isTimestamp(SignedData signedData){
		if(signedData == null){
			return false;
		}
		return isTimestamp(signedData.getEncapsulatedContentInfo());
	}

	protected static boolean isTimestamp(EncapsulatedContentInfo encapContInfo){
		if(encapContInfo == null){
			return false;
		}
		// True only when the encapsulated content type is id_ct_TSTInfo, meaning the structure is
		// an RFC 3161 time stamp token and not an ordinary signature.
		return ContentType.id_ct_TSTInfo.equals(encapContInfo.getContentType());
	}

	/**
	 * Answers whether this parser can handle the source and, as a side effect, prepares
	 * currentSource and filename for the later parse.
	 */
	protected final boolean canOpenSpecific(SourceDocument source) {
		Object o = source;
		if (o == null) {
			return false;
		}
		if (sourceDocumentClass == null) {
			// we do not know how to create document
			return false;
		}
		if (this.declaredConstructor == null) {
			// no private constructor
			return false;
		}
		// Reset first so a name from an earlier source does not survive when this source is
		// rejected or reused as is.
		filename = null;
		if (sourceDocumentClass.isInstance(o)) {
			// already CMS document
			SOURCE d = sourceDocumentClass.cast(o);
			// An already parsed CMS or SignedData is reused as is. Otherwise the document is
			// re-read from its files like a plain FileDocument.
			if (d.sd != null) {
				this.currentSource = d;
				return true;
			}
			// A document of the right type without parsed data is rebuilt from its signature and
			// content files and then handled by the file reading path below.
			o = new FileDocument(d.signatureFile, d.contentFile);
		}
		// Only file based sources can be read; any other source type is refused.
		if (!(o instanceof FileDocument)) {
			return false;
		}

		File f = ((SourceDocument) o).signatureFile;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			filename = f.getName();
			// Any exception, such as a missing file, an ASN.1 parse error or a failing
			// constructor, is caught below, logged, and ends with false.
			currentSource = this.declaredConstructor
					.newInstance(new CMSSignedData(new BSource(fis)));
			currentSource.signatureFile = f;
			// A content file is linked only when the signature is detached; for enveloped content
			// the embedded bytes are used and the file is ignored.
			if (((SourceDocument) o).contentFile != null &&
					!currentSource.cms.hasEnvelopedContent()){
				linkContentFile(((SourceDocument) o).contentFile);
			}
			// Time stamp tokens are refused even though currentSource has already been assigned;
			// every other parsed structure is accepted.
			return ! isTimestamp(currentSource.cms);
		} catch (Exception e) {
			LOG.warn("Cannot create " + parserType + " parser for source document "+o);
			LOG.debug("Cannot create " + parserType + " parser for source document "+o, e);
		}  finally {
			// The stream is closed on success and on failure alike.
			StreamUtil.close(fis);
		}
		return false;
	}

	/**
	 * Records the external content file and links it into the SignedData so that digest and
	 * signature checks can read the detached content.
	 */
	protected void linkContentFile(File contentFile) {
		currentSource.contentFile = contentFile;
		currentSource.sd.linkContent(contentFile);
	}

	/**
	 * Factory hook; subclasses may return their own signature entry type, and the private
	 * parseSignerInfoSignature uses it for every top level signer.
	 */
	protected VIISignatureEntry createSignatureEntry(SignerInfo _info){
		return new VIISignatureEntry(_info);
	}

	/**
	 * Fills docEntry from signedData; currentSource must already be set by canOpenSpecific,
	 * because the time stamp branch reads its content file.
	 */
	protected final <T extends VIIDocumentEntry & BaseCMSDocumentEntry> void parseSignedData(
			T docEntry, SignedData signedData) throws Exception {
		// The filename is set even when there is no SignedData, so the entry can still be
		// identified.
		docEntry.setFilename(this.getFilename());
		if (signedData == null) {
			LOG.debug("SignedData element is null, so there are no signatures present");
			return;
		}

		EncapsulatedContentInfo encapContInfo = signedData
				.getEncapsulatedContentInfo();
		List<SignerInfo> signerInfos = signedData.getSignerInfos().getSignerInfos();

		// Detached unless the content is embedded; the time stamp branch can force it to true
		// below.
		docEntry.setDetached(! signedData.hasEnvelopedContent());
		boolean timestamp = false;
		// For plain data, embedded content is written to a temp file and otherwise the linked
		// external file is used, which may be null. Content types other than data and TSTInfo get
		// no content file and are not treated as time stamps.
		if (ContentType.id_pkcs7_data.equals(encapContInfo.getContentType())) {
			if (encapContInfo.getContent() != null) {
				docEntry.setContentFile(writeContentToFile(
						super.tempFileManager,
						encapContInfo,
						signerInfos));
			} else {
				// external content
				docEntry.setContentFile(encapContInfo.getLinkedContent());
			}
		} else if (ContentType.id_ct_TSTInfo
				.equals(encapContInfo.getContentType())) {
			// time stamp
			timestamp = true;
			// For a time stamp, the content file of the current source is used first and is
			// replaced by linked content when such content exists.
			docEntry.setContentFile(currentSource.contentFile);

			if (encapContInfo.getLinkedContent() != null) {
				docEntry.setDetached(true);
				docEntry.setContentFile(encapContInfo.getLinkedContent());
			}
		}

		// Revocation values at SignedData level are collected once and handed to every signer,
		// where they are merged with each signer's own values.
		RevocationValues globalRevocationValues =
			CMSHelper.collectRevocationValues(signedData, null);
		if(globalRevocationValues != null){
			OCSPResponse
				.dumpBasicOCSPResponses(globalRevocationValues.getOcspVals());
		}

		CertificateSet certStore = signedData.getCertificates();
		// Builds one signature entry for each SignerInfo, in the order they appear.
		for (SignerInfo signerInfo : signerInfos) {

			VIISignatureEntry sigEntry =
				parseSignerInfoSignature(
					encapContInfo,
					certStore,
					signerInfo,
					globalRevocationValues);

			// In a time stamp token the signer is the TSA, so its entry is replaced by a time
			// stamp entry with generation time, message imprint and TSA key usage checks.
			if(timestamp) {
				//transforming VIISignatureEntry to VIITimestampSignatureEntry
				sigEntry = toTimstampSignatureEntry(docEntry, sigEntry, encapContInfo);
			}
			docEntry.addSignatureEntry(sigEntry);
		}

		// The content may itself be a signed document; a new parser for the content file fills the
		// same docEntry, but only when the controller asks for it.
		if (docEntry.getContentFile() != null &&
			controller.isProcessingDesiredFor(docEntry.getContentFile(), docEntry)){
			VIIParser parser = vii.newParser(docEntry.getContentFile(), tempFileManager);
			parser.parse(docEntry);
		}

	}

	/**
	 * Copies sigEntry into a new time stamp entry and points the author and each attribute
	 * certificate entry at the new object as their parent, because the copies still referred to
	 * the old entry.
	 */
	private VIITimestampSignatureEntry toTimstampSignatureEntry(
			VIIDocumentEntry docEntry, VIISignatureEntry sigEntry,
			EncapsulatedContentInfo encapsulatedContentInfo) {
		docEntry.getSignatureChilds().remove(sigEntry);
		VIITimestampSignatureEntry result = new VIITimestampSignatureEntry(null);
		result.copy(sigEntry);
		VIICertEntry author = result.getAuthor();
		if(author != null) {
			author.setParent(result);
		}
		List<VIIAttributeCertEntry> attCerts = sigEntry.getAttCerts();
		if(attCerts != null) {
			for(VIIAttributeCertEntry attrEntry : attCerts) {
				if(attrEntry != null) {
					attrEntry.setParent(result);
				}
			}
		}
		// Runs the algorithm checks, sets message imprint and times, then checks the TSA key
		// usage.
		updateTimestampSignatureEntry(result, encapsulatedContentInfo);
		checkTSACertificateKeyUsage(result);
		return result;
	}

	/**
	 * Entry point for top level signers: the entry comes from the factory hook and time stamps are
	 * parsed.
	 */
	private VIISignatureEntry parseSignerInfoSignature(
			EncapsulatedContentInfo encapContInfo,
			CertificateSet certStore, SignerInfo signerInfo,
			RevocationValues globalRevocationValues)
			throws ParseException, IOException, GeneralSecurityException {

		VIISignatureEntry viiSignatureEntry = createSignatureEntry(signerInfo);
		return parseSignerInfoSignature(viiSignatureEntry, encapContInfo,
				certStore, signerInfo, globalRevocationValues, true);
	}

	/**
	 * Fills sigEntry for one signer; checkTimeStamps is false for a signer inside a time stamp
	 * token, so a token's own time stamp attributes are not parsed again.
	 */
	protected VIISignatureEntry parseSignerInfoSignature(
			VIISignatureEntry sigEntry, //prepared SignatureEntry
			EncapsulatedContentInfo encapContInfo,
			CertificateSet certStore, SignerInfo signerInfo,
			RevocationValues externalRevocationValues,
			boolean checkTimeStamps)
			throws ParseException, IOException, GeneralSecurityException {

		// An unknown signature algorithm is only logged; the entry keeps a null algorithm and
		// parsing goes on.
		AlgorithmIdentifier signatureAlgorithm = null;
		try {
			signatureAlgorithm = signerInfo.getSignatureAlgorithm();
		} catch (NoSuchAlgorithmException e) {
			LOG.error(e.getMessage());
		}
		sigEntry.setSignatureAlgorithm(signatureAlgorithm);

		// For a time stamp this is the TSTInfo generation time, otherwise the signingTime signed
		// attribute; null when neither is present.
		Date claimedSigningTime = getSigningTime(
				encapContInfo, signerInfo);
		sigEntry.setSigningTime(claimedSigningTime);

		// The signature value is stored only when it holds at least one byte.
		if (signerInfo.getSignature() != null
				&& signerInfo.getSignature().getOctets() != null
				&& signerInfo.getSignature().getOctets().length != 0) {
			sigEntry.setSignatureValue(
					signerInfo.getSignature().getOctets());
		}

		Certificate certificate = null;
		if (certStore != null) {

			// The first certificate matching the signer identifier is taken as the signer
			// certificate; any further matches are ignored.
			List<FlatCertificate> l = certStore
					.getMatchingCertificates(signerInfo
							.getSignerIdentifier());
			if (!l.isEmpty()) {
				certificate = (Certificate)l.get(0);
				// The author entry is created with sigEntry as its parent and marked as coming
				// from the signature itself.
				VIICertEntry authorEntry = new VIICertEntry(sigEntry, CertificateOwnerTypes.SIGNER, certificate , VIICertEntry.SourceType.SIGNATURE);

				// we will try to add the whole chain
				buildChain(authorEntry, certStore);

				// revocation values of the unsigned attributes are merged with the external ones and added to the author entry
				UnsignedAttributes unsignedAttributes = signerInfo
						.getUnsignedAttributes();

				SignedAttributes signedAttributes = signerInfo.getSignedAttributes();

				// Revocation values from the signer's unsigned attributes, if any, are merged with
				// the external ones before being attached along the chain.
				addRevocationValues(authorEntry,
						unsignedAttributes != null ? unsignedAttributes
								.getValue(Attribute.REVOCATION_VALUES) : null,
						externalRevocationValues);

				// Set author even though there is an integrity error -- that
				// way, we
				// at least have the signers certificate.
				sigEntry.setAuthor(authorEntry);

				// Time stamp parsing happens before signature verification, so both time stamps
				// are present on the entry even when verification later fails.
				if(checkTimeStamps){

					VIITimestampSignatureEntry contentTimeStamp = null;
					if(signedAttributes != null){
						// The content time stamp is checked against the messageDigest attribute,
						// or against an empty array when it is missing, with the digest flag
						// false. The signature time stamp below is checked against the raw
						// signature octets with the flag true.
						ANY digestValue = signedAttributes.getValue(SignedAttribute.messageDigest);
						contentTimeStamp = parseTimeStamp(signedAttributes,
							ContentType.id_aa_content_timeStampToken,
							digestValue == null ? new byte[0] : digestValue.getValueAsByteArray(),
							false, externalRevocationValues);
						if(contentTimeStamp != null){
							sigEntry.setContentTimestamp(contentTimeStamp);
						}
					}

					if(unsignedAttributes != null){
						VIITimestampSignatureEntry timeStampEntry = parseTimeStamp(unsignedAttributes,
							ContentType.id_aa_timeStampToken,
							signerInfo.getSignature().getOctets(), true,
							externalRevocationValues);
						// When both time stamps come from the same TSA certificate, the signature
						// time stamp reuses the content time stamp's author entry instead of
						// keeping its own.
						if(contentTimeStamp != null && timeStampEntry != null && contentTimeStamp.getAuthor() != null && timeStampEntry.getAuthor() != null && contentTimeStamp.getAuthor().getCertificate().equals(timeStampEntry.getAuthor().getCertificate())){
							// share author, can be seen as cache, also for external verifier
							timeStampEntry.setAuthor(contentTimeStamp.getAuthor());
						}
						if(timeStampEntry != null){
							sigEntry.setSignatureTimestamp(timeStampEntry);
						}
					}
				}

				/*
				 * Verify signature
				 */
				verifySignature(encapContInfo, signerInfo, sigEntry, certificate);
			}
		}

		// No signer certificate was found, so no verification ran; integrity is yellow instead of
		// red because nothing could be checked.
		if (certificate == null) {
			// We have a broken ESS-SigningCertificate, no such identifier or no
			// certificates at all
			sigEntry.setIntegrity(Signal.YELLOW);
			sigEntry
					.setIntegrityReason(SignalReasons.INT_ESSCERT_IDyellow);
		}

		/*
		 * Attribute certificates
		 */
		List<AttributeCertificate> acList = signerInfo
				.getSignedAttributeValues(SignedAttribute.attributeCertificate);
		// Attribute certificates are owned by the author entry, which is null when no signer
		// certificate was found.
		if (acList != null) {
			for (AttributeCertificate ac : acList) {
				VIIAttributeCertEntry acEntry = new VIIAttributeCertEntry(
						sigEntry, ac);
				acEntry.setAttributeOwner(sigEntry.getAuthor());

				sigEntry.addAttCert(acEntry);
			}
		}
		// Attribute certificates can also sit inside the certified attributes of signer attributes
		// v2; they are handled like the ones above.
		List<? extends SignerAttributeV2> signedAttributeValue = signerInfo
				.getSignedAttributeValues(SignedAttribute.SIGNER_ATTRIBUTES_V2);
		if (signedAttributeValue != null) {
			for (SignerAttributeV2 sa : signedAttributeValue) {
				List<CertifiedAttributesV2> certifiedAttributes = sa
						.getCertifiedAttributes();
				if (certifiedAttributes != null) {
					for (CertifiedAttributesV2 ca : certifiedAttributes) {
						AttributeCertificate ac = ca.getAttributeCertificate();
						if (ac != null) {
							VIIAttributeCertEntry acEntry = new VIIAttributeCertEntry(
									sigEntry, ac);
							acEntry.setAttributeOwner(sigEntry.getAuthor());

							sigEntry.addAttCert(acEntry);
						}
					}
				}
			}

		}

		// The first algorithm the catalog lists for the digest OID is taken and cast to a
		// DigestAlgorithm.
		DigestAlgorithm digestAlgo = (DigestAlgorithm) AlgorithmService.getForOID(signerInfo
				.getDigestAlgorithm().getOID().getOID()).get(0);
		sigEntry.setDigestAlgorithm(digestAlgo);
		return sigEntry;
	}

	/**
	 * Tries to build the whole chain of trust for the provided {@link Certificate}.
	 */
	private void buildChain(VIICertEntry authorEntry, CertificateSet certStore) {
		// The chain starts with the signer certificate; the list is used to spot loops.
		VIICertEntry tmpEntry = authorEntry;
		FlatCertificate certificate = tmpEntry.getCertificate();
		List<FlatCertificate> currentChain = new ArrayList<FlatCertificate>();
		currentChain.add(certificate);
		// Each pass adds one issuer and continues from it, until no new issuer is found in the
		// certificate set.
		while ((tmpEntry = addIssuer(certStore, tmpEntry, currentChain)) != null) {
			continue;
		}
	}

	/**
	 * Adds the issuer of the provided {@link VIICertEntry} if existing in the given {@link CertificateSet}.
	 *
	 * @return the {@link VIICertEntry} added to the provided {@link VIICertEntry}
	 */
	private VIICertEntry addIssuer(CertificateSet certStore,
			VIICertEntry certEntry, List<FlatCertificate> currentChain) {
		// Any missing input ends the chain walk by returning null.
		if(certEntry == null) {
			return null;
		}

		if(certStore == null) {
			return null;
		}

		FlatCertificate entryCertificate = certEntry.getCertificate();

		if(entryCertificate == null) {
			return null;
		}

		// The issuer is searched only among the certificates embedded in the CMS structure.
		Certificate issuerCertificate = certStore.getIssuer(entryCertificate);

		// issuers already in the chain are ignored
		if(issuerCertificate != null && !currentChain.contains(issuerCertificate)){
			currentChain.add(issuerCertificate);
			// The issuer entry created by this call is returned so the next pass can look for its
			// issuer.
			certEntry.setIssuerCertificate(issuerCertificate);
			return certEntry.getIssuer();
		}

		return null;
	}

	/**
	 * Attaches revocation data to certEntry and then recurses up the issuer chain, so every
	 * certificate of the chain gets its entries.
	 */
	private void addRevocationValues(VIICertEntry certEntry,
			RevocationValues revocationValues) {
		if (certEntry == null) {
			return;
		}

		if (revocationValues == null){
			return;
		}

		// With no OCSP values and no CRLs at all, the issuer chain is not walked.
		if((revocationValues.getOcspVals() == null || revocationValues.getOcspVals().isEmpty())
				&& (revocationValues.getCrlVals() == null || revocationValues.getCrlVals().isEmpty())){
			return;
		}

		FlatCertificate entryFlatCertificate = certEntry.getCertificate();
		// Only full certificates can be matched against OCSP responses; other kinds get no OCSP
		// entries.
		Certificate entryCertificate = Certificate.class.isInstance(entryFlatCertificate) ? Certificate.class.cast(entryFlatCertificate) : null;

		List<BasicOCSPResponse> ocspVals =
			entryCertificate == null? null :
				revocationValues.getOcspVals(entryCertificate);
		if (ocspVals != null) {
			for (BasicOCSPResponse ocspVal : ocspVals) {
				certEntry.addRevocationValue(VIIRevocationValueEntry
						.createRevocationValue(vii.getSecurityProviderName(),
								certEntry, ocspVal, false));

				// When the embedded certificates gave no issuer, the certificate chain carried in
				// the OCSP response is used to supply one, which the recursion below then follows.
				VIICertEntry issuer = certEntry.getIssuer();
				if (issuer == null) {
					List<Certificate> certificateChain = ocspVal.getCertificateChain(entryCertificate);
					if (certificateChain != null && !certificateChain.isEmpty()){
						// Reference comparison, so a response whose chain starts with this very
						// certificate object does not make it its own issuer.
						if (!(certEntry.getCertificate() == certificateChain.get(0))) {
							certEntry.setIssuerCertificate(certificateChain.get(0));
						}
					}
				}
			}
		}
		List<CertificateList> crlVals = revocationValues.getCrlVals();
		if (crlVals != null) {
			// Every CRL is attached to every certificate in the chain without checking which
			// certificate it covers.
			for (CertificateList crlVal : crlVals) {
				VIIRevocationValueEntry revocationEntry = new VIIRevocationValueEntry(
						certEntry, VIIRevocationValueEntry.RevocationType.CRL,
						crlVal, false);
				if (revocationEntry != null) {
					certEntry.addRevocationValue(revocationEntry);
				}
			}
		}

		// Hash, base, padding and display names are taken from the issuer certificate's
		// signatureAlgorithm field and recorded on this entry.
		VIICertEntry issuer = certEntry.getIssuer();
		if (issuer != null) {
			FlatCertificate issuerFlatCertificate = issuer.getCertificate();
			if(Certificate.class.isInstance(issuerFlatCertificate)) {
				Certificate issuerCertificate = Certificate.class.cast(issuerFlatCertificate);

				SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade
						.getSignatureAlgorithm(issuerCertificate.getSignatureAlgorithm());
				certEntry.setHashAlgName(signatureAlgorithm
						.getDigestAlgorithm().getJCAName());
				certEntry.setSigBaseAlgName(signatureAlgorithm
						.getBaseAlgorithm().toString());
				PaddingAlgorithm paddingAlgorithm = signatureAlgorithm
						.getPaddingAlgorithm();
				if (paddingAlgorithm != null) {
					certEntry.setPaddingAlgName(paddingAlgorithm.getJCAName());
				}
				certEntry
						.setSignatureAlgName(signatureAlgorithm.getJCAName());
				certEntry.setSignatureAlgDisplayName(signatureAlgorithm
						.getName());
			}
			// The recursion ends at the first certificate without an issuer entry.
			addRevocationValues(certEntry.getIssuer(), revocationValues);
		}
	}

	/**
	 * Merges the signer's own revocation values with those collected earlier; an attribute value
	 * that is not a RevocationValues takes part in the merge as null.
	 */
	private void addRevocationValues(VIICertEntry authorEntry,
			ANY revocationValuesObject,
			RevocationValues previousCollectedRevocationValues) {

		RevocationValues revocationValues =
			revocationValuesObject == null ?
					previousCollectedRevocationValues :
				RevocationValues.merge(
					RevocationValues.class.isInstance(revocationValuesObject) ?
							RevocationValues.class.cast(revocationValuesObject) : null, previousCollectedRevocationValues);

		OCSPResponse.dumpBasicOCSPResponses(revocationValues.getOcspVals());

		addRevocationValues(authorEntry, revocationValues);
	}

	/**
	 * Returns null when the attribute is absent or does not hold a SignatureTimeStampToken.
	 */
	protected VIITimestampSignatureEntry parseTimeStamp(
			SignedAttributes attributes, OBJECTIDENTIFIER idTimestamptoken,
			byte[] timestampedBytes, boolean digest,
			RevocationValues previousCollectedRevocationValues)
			throws ParseException, IOException, GeneralSecurityException {

		if(attributes != null){
			ANY timeStampAttributeValue = attributes.getValue(idTimestamptoken);
			if(timeStampAttributeValue instanceof SignatureTimeStampToken){
				VIITimestampSignatureEntry timestampSignatureEntry = parseTimestampInternal(
						previousCollectedRevocationValues,
						(SignatureTimeStampToken)timeStampAttributeValue);
				// Checks that the token's message imprint refers to timestampedBytes; the digest
				// flag tells CMSHelper how those bytes are to be compared.
				CMSHelper.checkTimeStampReference(timestampSignatureEntry, timestampedBytes, digest);
				return timestampSignatureEntry;
			}
		}

		return null;
	}

	/**
	 * Parses a time stamp token as a signature of its own and returns the filled time stamp entry.
	 */
	protected VIITimestampSignatureEntry parseTimestampInternal(
			RevocationValues previousCollectedRevocationValues,
			SignatureTimeStampToken timeStampToken) throws ParseException,
			IOException, GeneralSecurityException, NoSuchAlgorithmException {
		VIITimestampSignatureEntry viiTimestampSignatureEntry = new VIITimestampSignatureEntry(timeStampToken);
		SignedData signedData = timeStampToken.getSignedData();

		EncapsulatedContentInfo encapsulatedContentInfo = signedData
				.getEncapsulatedContentInfo();
		boolean isTimeStamp = ContentType.id_ct_TSTInfo
				.equals(encapsulatedContentInfo.getContentType());

		// A token whose content is not a TSTInfo is marked red as an invalid format but is still
		// parsed so its signer details stay visible.
		if (!isTimeStamp) {
			viiTimestampSignatureEntry.setIntegrity(Signal.RED);
			viiTimestampSignatureEntry
					.setIntegrityReason(SignalReasons.EN_319102_INVALID_FORMAT_FAILURE);
		}

		// Revocation values inside the token are combined with those already collected from the
		// enclosing signature.
		RevocationValues timestampRevocationValues = CMSHelper.collectRevocationValues(
				signedData, previousCollectedRevocationValues);

		//Parsing attached SignatureEntry
		parseSignerInfoSignature(viiTimestampSignatureEntry, encapsulatedContentInfo,
				signedData.getCertificates(),
				signedData.getSignerInfos().getSignerInfos().get(0),
				timestampRevocationValues, false);

		updateTimestampSignatureEntry(viiTimestampSignatureEntry,
				encapsulatedContentInfo);
		return viiTimestampSignatureEntry;
	}

	/**
	 * Used both for tokens found in attributes and for entries converted from a top level time
	 * stamp; it expects TSTInfo content.
	 */
	private void updateTimestampSignatureEntry(
			VIITimestampSignatureEntry viiTimestampSignatureEntry,
			EncapsulatedContentInfo encapsulatedContentInfo) {
		AlgorithmChecker<VIITimestampSignatureEntry> algorithmChecker =
			vii.getAlgorithmCheckerFor(viiTimestampSignatureEntry);

		// Cipher, digest and padding algorithms are checked by the checker the configuration
		// chooses for this entry.
		algorithmChecker.checkCipherAlgorithm(viiTimestampSignatureEntry);
		algorithmChecker.checkDigestAlgorithm(viiTimestampSignatureEntry);
		algorithmChecker.checkPaddingAlgorithm(viiTimestampSignatureEntry);

		viiTimestampSignatureEntry
				.setMessageImprint(getMessageImprint(encapsulatedContentInfo));

		TSTInfo tst = encapsulatedContentInfo.getContent();
		// The generation time from the TSTInfo also serves as the signing time.
		viiTimestampSignatureEntry.setGenerationTime(tst.getGenTime().getDate());
		viiTimestampSignatureEntry.setSigningTime(tst.getGenTime().getDate());

		checkTSACertificateKeyUsage(viiTimestampSignatureEntry);
	}

	/**
	 * A TSA certificate must carry a critical extended key usage extension that lists only the
	 * timeStamping purpose.
	 */
	private void checkTSACertificateKeyUsage(VIISignatureEntry viiSignatureEntry) {
		checkCertificateKeyUsage(viiSignatureEntry, KeyPurposeId.id_kp_timeStamping, true, 1);
	}

	/**
	 * Each failing condition marks the entry and its author; several failures mark it several
	 * times. Example: a critical extension listing timeStamping and clientAuth passes the purpose
	 * check but fails the count check, because 2 differs from 1.
	 */
	private void checkCertificateKeyUsage(VIISignatureEntry viiSignatureEntry, KeyPurposeId keyPurposeId, Boolean optCritical, Integer optPurposeCount) {
		// A required critical flag forces the expected purpose count to exactly one; otherwise the
		// optional count is used.
		Integer lPurposeCount = optCritical != null && optCritical ? 1 : optPurposeCount;

		// A token without certificates has no author; its integrity is already yellow.
		if (viiSignatureEntry.getAuthor() == null) {
			return;
		}
		FlatCertificate flatCertificate = viiSignatureEntry.getAuthor().getCertificate();
		// Only full certificates are checked; other certificate kinds pass without a check.
		if (Certificate.class.isInstance(flatCertificate)) {
			Certificate certificate = Certificate.class.cast(flatCertificate);
			// 2.5.29.37: extended key usage
			ExtendedKeyUsageExtension extendedKeyUsageExtension = certificate.getExtensions().get(ExtendedKeyUsageExtension.class, "2.5.29.37");
			// A missing extended key usage extension counts as a missing purpose.
			if (extendedKeyUsageExtension == null) {
				setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
			} else {
				// A criticality different from the required one marks the entry and stops, so the
				// purpose list is not examined.
				if ((optCritical != null) && (optCritical != extendedKeyUsageExtension.isCritical())) {
					setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
					return;
				} else if (!extendedKeyUsageExtension.isCritical()) {
					setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
				} else {
					List<KeyPurposeId> keyPurposeIDs = extendedKeyUsageExtension.getKeyPurposeIDs();
					if (keyPurposeIDs == null) {
						setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
					} else if (!keyPurposeIDs.contains(keyPurposeId)) {
						setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
					}

					// With an expected count, additional purposes besides the required one also
					// make the certificate unusable.
					if (keyPurposeIDs != null && lPurposeCount != null && lPurposeCount != keyPurposeIDs.size()) {
						setCertificateNotUsableMissingRequiredPurposeId(viiSignatureEntry);
					}
				}
			}
		}
	}

	/**
	 * Marks the signature entry and its author with the signal of the invalid timestamp key usage
	 * reason and records that reason on the author; the caller has already made sure the author is
	 * not null.
	 */
	private void setCertificateNotUsableMissingRequiredPurposeId(	VIISignatureEntry viiSignatureEntry) {
		SignalReason signalReason = SignalReasons.INVALID_KEY_USAGE_TIMESTAMP_RED;
		Signal signal = signalReason.getSignal();
		viiSignatureEntry.setCumulated(signal);

		VIICertEntry author = viiSignatureEntry.getAuthor();
		author.setCumulated(signal);
		author.getCumulatedReasons().add(signalReason);
		author.getIdentityObject().setPurposeState(signal);
		author.getReIdentityObject().setPurposeState(signal);
	}

	/**
	 * Returns the TSTInfo generation time for time stamp content and the signingTime signed
	 * attribute otherwise, or null when that time is absent.
	 */
	private static Date getSigningTime(EncapsulatedContentInfo encapsulatedContentInfo,
			SignerInfo signerInfo) {
		boolean isTimeStamp = ContentType.id_ct_TSTInfo.equals(encapsulatedContentInfo.getContentType());
		Time genTime;
		if(isTimeStamp){
			TSTInfo tst = encapsulatedContentInfo.getContent();
			genTime = tst.getGenTime();
		} else {
			genTime = (Time)signerInfo.getSignedAttributeValue(SignedAttribute.signingTime);
		}
		return genTime == null ? null : genTime.getDate();
	}

	/**
	 * Returns null for any content that is not a TSTInfo.
	 */
	protected static MessageImprint getMessageImprint(EncapsulatedContentInfo encapsulatedContentInfo) {
		boolean isTimeStamp = ContentType.id_ct_TSTInfo.equals(encapsulatedContentInfo.getContentType());
		if(isTimeStamp){
			TSTInfo tst = encapsulatedContentInfo.getContent();
			return tst.getMessageImprint();
		}
		return null;
	}

	/**
	 * Verifies the signature of the given {@link SignerInfo} and sets it
	 * to the given {@link VIISignatureEntry}.
	 */
	protected void verifySignature(EncapsulatedContentInfo encapContInfo,
			SignerInfo signerInfo, VIISignatureEntry sigEntry,
			Certificate certificate) throws ParseException,
			GeneralSecurityException, IOException {
		// Stays yellow, with no reason, only when none of the branches below runs; other
		// exceptions propagate and leave the entry unchanged.
		Signal integrity = Signal.YELLOW;
		SignalReason integrityReason = null;
		try {
			// Check signature
			PublicKey publicKey = certificate.getTBSCertificate()
					.getSubjectPublicKeyInfo().getPublicKey();
			// Verification uses the public key from the signer certificate and the configured
			// security provider.
			boolean verified = signerInfo.verify(publicKey, encapContInfo, vii
					.getSecurityProviderName());
			// A false result from verify gives red with INTred; true gives the green signal and
			// clears the reason.
			integrity = Signal.forBoolean(verified);
			integrityReason = verified ? null : SignalReasons.INTred;
		} catch (NoSuchAlgorithmException ex) {
			// Should set "unknown algorithm" flag, may not have occurred earlier
			sigEntry.getAuthor().setAlgorithmUnknown(ex.getMessage());
			integrity = Signal.YELLOW;
			integrityReason = SignalReasons.INTyellow;
		} catch (SignerInfo.NoSignedContentFoundException e) {
			//without signed content there is no integrity check anyway
			integrity = Signal.YELLOW;
			integrityReason = SignalReasons.INT_NO_CONTENTyellow;
		} catch (SignatureException ex) {
			// A signature that cannot be processed counts as broken, the same as a failed
			// verification.
			integrity = Signal.RED;
			integrityReason = SignalReasons.INTred;
		} catch (NullPointerException ex) {
			// certificate or its public key is missing
			sigEntry.getAuthor().setAlgorithmUnknown(ex.getMessage());
			integrity = Signal.YELLOW;
			integrityReason = SignalReasons.INTyellow;
		}
		// Integrity and reason are written together, so a reason never outlives an earlier result.
		sigEntry.setIntegrity(integrity);
		sigEntry.setIntegrityReason(integrityReason);
	}

	/**
	 * Writes the embedded content into a new temp file named after the signers' friendly name.
	 */
	private File writeContentToFile(VIITempFileManager tempFileManager,
			EncapsulatedContentInfo encapContInfo,
			List<SignerInfo> signerInfos) throws IOException {
		ANY content = encapContInfo.getContent();
		String fileName = determineContentFileName(signerInfos);

		File signedContentFile = tempFileManager.createNewTempFile(fileName);
		OutputStream os = null;
		try {
			os = new FileOutputStream(signedContentFile);
			// An OCTET STRING is written as its content bytes only, which are the signed data; any
			// other content type is written in its encoded form.
			if (content instanceof OCTETSTRING) {
				OCTETSTRING octets = (OCTETSTRING) content;
				octets.writeContent(os);
			} else {
				content.encode(os);
			}
		} finally {
			// The stream is closed even when writing fails; the IOException then reaches the
			// caller.
			StreamUtil.close(os);
		}

		return signedContentFile;
	}

	/**
	 * Prefers the context dependent controller when one is set.
	 */
	protected void linkContentByController(CMSDocument document) {
		if (contextDependentController != null){
			linkContentByController(document, contextDependentController);
		} else {
			linkContentByController(document, controller);
		}
	}

	private void linkContentByController(CMSDocument document,
			ContentAttachingController attachingController) {
		// The SignedData of a parsed CMS wins over a standalone SignedData.
		final SignedData currentSignedData =
			document.cms == null ? document.sd : document.cms.getSignedData();
		final File currentSignatureFile = document.signatureFile;

		if (currentSignedData == null) {
			LOG.debug("SignedData element is null -> skip linking content");
			return;
		}

		// Candidates are tried in the order the controller returns them; each linkContent call
		// replaces the previous link, so when none fits, the last candidate stays linked.
		List<File> contentFileCandidates = attachingController.getContentFileCandidates(currentSignatureFile);
		for (int i = 0; i < contentFileCandidates.size(); i++) {
			final File contentFile = contentFileCandidates.get(i);
			currentSignedData.linkContent(contentFile);
			if (isLinkedContentSuitable(currentSignedData)) {
				return;
			}
		}
	}

	/**
	 * Content fits when the digest of the linked content, computed with some signer's digest
	 * algorithm, equals that signer's messageDigest attribute; signers without that attribute are
	 * skipped.
	 */
	private boolean isLinkedContentSuitable(SignedData signedData) {
		for(SignerInfo signerInfo : signedData.getSignerInfos().getSignerInfos()){
			AlgorithmIdentifier digestAlgorithm = signerInfo.getDigestAlgorithm();
			byte[] contentHash = calculateDigest(signedData.getEncapsulatedContentInfo(), digestAlgorithm);

			if (contentHash == null){
				// content not found
				return false;
			}
			OCTETSTRING value = signerInfo
					.getSignedAttributeValue(SignedAttribute.messageDigest);
			// Compares with MessageDigest.isEqual; one matching signer is enough.
			if(value != null
					&& MessageDigest.isEqual(contentHash, value.getOctets())){

				// content found
				return true;
			}
		}
		return false;
	}

	/**
	 * Hashes the content by streaming it into a DigestOutputStream over a LengthOutputStream sink,
	 * so nothing is written to disk.
	 */
	private byte[] calculateDigest(EncapsulatedContentInfo encapContentInfo, AlgorithmIdentifier algo){
		OutputStream os = null;
		try {
			String providerName = vii.getSecurityProviderName();
			MessageDigest md = MessageDigest.getInstance(algo.getAlgorithmName(), providerName);
			os = new DigestOutputStream(new LengthOutputStream(), md);
			encapContentInfo.writeContentOctets(os);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			// Unknown algorithm, unknown provider and read errors are all rethrown unchecked, so
			// they propagate out of linkContentByController.
			throw new RuntimeException("Cannot calculate digest", e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException("Cannot calculate digest", e);
		} catch (IOException e) {
			throw new RuntimeException("Cannot calculate digest", e);
		} finally {
			StreamUtil.close(os);
		}
	}

	/**
	 * Without a friendlyName attribute the name is a fixed prefix plus a random UUID, so repeated
	 * calls never collide.
	 */
	protected static String determineContentFileName(List<SignerInfo> signerInfos) {
		// Some random name
		String friendlyName = "no_friendly_name_given" + UUID.randomUUID().toString();

		// Only the first signer that has a friendlyName is used.
		for (SignerInfo signerInfo : signerInfos) {
			ANY value = signerInfo.getSignedAttributeValue(SignedAttribute.friendlyName);
			if(value != null){
				// The UUID prefix keeps names unique; characters other than letters, digits,
				// underscore, dot, hyphen and space are removed. Example: "Report (v2).pdf"
				// becomes the UUID followed by "Report v2.pdf".
				friendlyName = UUID.randomUUID().toString() + value.getValueAsString()
						.replaceAll("[^a-zA-Z0-9_.\\- ]", "");
				break;
			}
		}
		return friendlyName;
	}
}
