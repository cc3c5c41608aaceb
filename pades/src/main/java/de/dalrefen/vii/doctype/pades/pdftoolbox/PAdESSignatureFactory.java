/*
 * Turns one revision from the PDF tool's verification report into a PAdESSignature, deriving each
 * finding from the revision's Signature element. The signer certificate is parsed before
 * createIntegrityReason runs, because that method takes it as input. Most other findings come from
 * message codes that the tool recorded, checked through ResultUtil. The algorithm is resolved
 * first from the signature-algorithm OID and its parameters, and otherwise from separate
 * encryption and digest OIDs. The only state is the base PDF file, whose length decides whether
 * the signature covers the whole document.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.CipherAlgorithm;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Range;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.cms.SignaturePolicyIdentifier;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.RSASSAPSSParameters;
import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.Revision;
import de.dalrefen.pdftoolbox.schema.ecardpades.Signature;
import de.dalrefen.pdftoolbox.schema.ecardpades.SignerCertificate;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.pades.PAdESSignalReasons;
import de.dalrefen.vii.util.ades.AdESSignalReasons;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAdESSignatureFactory {
	protected static final Logger LOG = LoggerFactory.getLogger(PAdESSignatureFactory.class);

	private final File basePDFile;

	public PAdESSignatureFactory(File basePDFile) {
		this.basePDFile = basePDFile;
	}

	/**
	 * A PAdESVerifyException from any certificate or policy parse propagates out of create, so no
	 * partly filled signature is returned.
	 */
	public PAdESSignature create(Revision revision) {
		PAdESSignature signature = new PAdESSignature();
		signature.setCertHashIntegrityReason(createCertHashIntegrity(revision.getSignature()));
		Certificate certificate = createCertificate(revision.getSignature());
		signature.setCertificate(certificate);
		List<AttributeCertificate> attributeCert = createAttributeCertificate(revision.getSignature());
		if (attributeCert != null) {
			for (AttributeCertificate attributeCertificate : attributeCert) {
				signature.addAttributeCertificate(attributeCertificate);
			}
		}
		signature.setDelegate(revision.getSignature());
		signature.setIntegrityReason(createIntegrityReason(revision.getSignature(), certificate));
		signature.setPadesStandardCompliance(createPAdESStandardCompliance(revision.getSignature()));
		signature.setParsingError(createParsingError(revision.getSignature()));
		signature.setSignatureAlgorithm(createSignatureAlgorithm(revision.getSignature()));
		signature.setSignaturePolicy(createSignaturePolicy(revision.getSignature()));
		signature.setStandardCompliance(createStandardCompliance(revision.getSignature()));
		signature.setWholeDocSignedReason(createWholeDocSignedReason(revision.getSignature(), basePDFile));
		signature.setWholeRevisionSignedReason(createWholeRevisionSignedReason(revision.getSignature()));
		return signature;
	}

	/**
	 * The tool's ESSCertID check wins when present: true gives VALID and false gives a hash
	 * mismatch. Without it, a NO_SIGNING_CERTIFICATE_ENTRY message maps to
	 * CERT_HASH_DOES_NOT_EXIST_REASON. In any other case the result is null.
	 */
	SignalReason createCertHashIntegrity(Signature signature) {
		SignerCertificate signerCertificate = signature.getSignerCertificate();
		if (signerCertificate != null && signerCertificate.isESSCertIDValid() != null) {
			if (signerCertificate.isESSCertIDValid()) {
				return SignalReasons.VALID;
			} else {
				return AdESSignalReasons.CERTHASH_DOESNOTMATCH;
			}
		} else {
			ResultUtil result = new ResultUtil(signature.getResult());
			if (result.contains(MessageCode.NO_SIGNING_CERTIFICATE_ENTRY)) {
				return PAdESSignalReasons.CERT_HASH_DOES_NOT_EXIST_REASON;
			}
		}
		return null;
	}

	/**
	 * Returns null when the report has no signer certificate, and wraps a ParseException of its
	 * bytes in a PAdESVerifyException.
	 */
	Certificate createCertificate(Signature signature) {
		SignerCertificate signerCertificate = signature.getSignerCertificate();
		if (signerCertificate == null)
			return null;
		try {
			return new Certificate(new BSource(signerCertificate.getValue()));
		} catch (ParseException e) {
			throw new PAdESVerifyException("Cannot parse signer certificate", e);
		}
	}

	/**
	 * Returns null without a signer certificate, even if attribute certificates are present. It
	 * returns an empty list when there are none, and otherwise one parsed certificate per entry in
	 * report order. create treats null and empty alike.
	 */
	List<AttributeCertificate> createAttributeCertificate(Signature signature) {
		SignerCertificate signerCertificate = signature.getSignerCertificate();
		if (signerCertificate == null) {
			return null;
		}
		List<de.dalrefen.pdftoolbox.schema.ecardpades.AttributeCertificate> attrCertList = signature
				.getAttributeCertificate();
		try {
			if (attrCertList == null || attrCertList.isEmpty()) {
				return Collections.emptyList();
			}
			List<AttributeCertificate> attCertList = new ArrayList<>();
			for (de.dalrefen.pdftoolbox.schema.ecardpades.AttributeCertificate attCert : attrCertList) {
				attCertList.add(new AttributeCertificate(new BSource(attCert.getValue())));
			}
			return attCertList;
		} catch (ParseException e) {
			throw new PAdESVerifyException("Cannot parse attribute certificate", e);
		}
	}

	/**
	 * The checks run in order. Without a certificate the result is INT_ESSCERT_IDyellow whatever
	 * the math check says. Otherwise an unknown math check gives INTyellow, a passed one VALID and
	 * a failed one INTred.
	 */
	SignalReason createIntegrityReason(Signature signature, Certificate certificate) {
		if (certificate == null)
			return SignalReasons.INT_ESSCERT_IDyellow;
		if (signature.isMathCheckValid() == null)
			return SignalReasons.INTyellow;
		if (signature.isMathCheckValid())
			return SignalReasons.VALID;
		return SignalReasons.INTred;
	}

	/**
	 * Any one of the three codes marks the signature as not PAdES-compliant. With none of them
	 * present it is VALID, so this method never returns null.
	 */
	SignalReason createPAdESStandardCompliance(Signature signature) {
		ResultUtil result = new ResultUtil(signature.getResult());
		boolean notPAdESCompliant = result.containsOneOf(MessageCode.NO_PADES_CONFORM_CMS_CONTENTTYPE,
				MessageCode.NO_CERT_ENTRY_ALLOWED_INSIDE_SIGNATURE_DICTIONARY,
				MessageCode.NO_SIGNINGTIME_ALLOWED_INSIDE_CMS);
		if (notPAdESCompliant) {
			return PAdESSignalReasons.NOT_PADES_COMPLIANT;
		}
		return SignalReasons.VALID;
	}

	/**
	 * Unlike the compliance checks, this returns null rather than VALID when none of the parse
	 * codes occur, which PAdESSignature.hasParsingError relies on.
	 */
	SignalReason createParsingError(Signature signature) {
		ResultUtil result = new ResultUtil(signature.getResult());
		boolean parsingError = result.containsOneOf(MessageCode.COULD_NOT_PARSE_SIGNATURE,
				MessageCode.UNKNOWN_SUBFILTER, MessageCode.MORE_THAN_ONE_SIGNINFO);
		if (parsingError) {
			return PAdESSignalReasons.UNPARSABLE_SIGNATURE;
		}
		return null;
	}

	/**
	 * A signature-algorithm OID that resolves to a single algorithm returns at once. Otherwise
	 * both the encryption OID and the digest OID are needed, and either being null gives null.
	 */
	SignatureAlgorithm createSignatureAlgorithm(Signature signature) {
		String signatureAlgorithmIdentifierOID = signature.getSignatureAlgorithmIdentifierOID();
		byte[] signatureAlgorithmIdentifierParameters = signature.getSignatureAlgorithmIdentifierParameters();
		SignatureAlgorithm signatureAlgoForOIDAndParams = getSignatureAlgoForOIDAndParams(
				signatureAlgorithmIdentifierOID, signatureAlgorithmIdentifierParameters);
		if (signatureAlgoForOIDAndParams != null) {
			return signatureAlgoForOIDAndParams;
		}

		String encAlgOID = signature.getEncryptAlgorithmOID();
		String digAlgOID = signature.getDigestAlgorithmOID();
		if (encAlgOID == null) {
			return null;
		}
		if (digAlgOID == null) {
			return null;
		}

		CipherAlgorithm cipherAlgorithm = AlgorithmService.getCipherForOID(encAlgOID);
		DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForOID(digAlgOID);
		// An encryption OID that is not known as a cipher is looked up as a signature algorithm in
		// the catalog. A ParseException there is logged at debug level and gives null.
		if (cipherAlgorithm == null) {
			try {
                return AlgorithmCatalogFacade.getSignatureAlgorithm(AlgorithmIdentifier.valueOf(encAlgOID));
            } catch (ParseException e) {
				LOG.debug("failed finding signature algorithm by OID: " + encAlgOID);
				return null;
			}
		}
		PaddingAlgorithm paddingAlgorithm = cipherAlgorithm.getPaddingAlgorithm();

		// adaptation for "RSA/ECB/PKCS1Padding":
		String jcaBaseName = cipherAlgorithm.getJCAName();
		SignatureAlgorithmBase base = null;
		// Any JCA name starting with RSA maps to the RSA base, whatever mode and padding follow.
		// Other names are passed to fromValue as they stand.
		if (jcaBaseName.startsWith(SignatureAlgorithmBase.RSA.name())) {
			base = SignatureAlgorithmBase.RSA;
		} else {
			base = SignatureAlgorithmBase.fromValue(jcaBaseName);
		}

		return AlgorithmService.getSignature(base, digestAlgorithm, paddingAlgorithm, null);
	}

	/**
	 * Parses the policy bytes as a SignaturePolicyIdentifier and returns the result only when it
	 * is a SignaturePolicyId. Any other generated type gives null, as does an absent policy, while
	 * malformed bytes throw.
	 */
	SignaturePolicyId createSignaturePolicy(Signature signature) {
		if (signature.getPolicy() != null) {
			Run run = Run.create(new BSource(signature.getPolicy()));
			ANY generated;
			try {
				generated = SignaturePolicyIdentifier.Factory.generate(run);
			} catch (ParseException e) {
				throw new PAdESVerifyException("Cannot create SignaturePolicy", e);
			}
			if (generated instanceof SignaturePolicyId) {
				return (SignaturePolicyId) generated;
			}
		}
		return null;
	}

	SignalReason createStandardCompliance(Signature signature) {
		ResultUtil result = new ResultUtil(signature.getResult());
		boolean notStandardCompliant = result.containsOneOf(MessageCode.BYTE_RANGE_GAP_SHORTER_THAN_SIGNATURE,
				MessageCode.ENVELOPED_CMS_NOT_ALLOWED_INSIDE_PDF_SIGNATURE);
		if (notStandardCompliant) {
			return PAdESSignalReasons.NOT_STANDARD_COMPLIANT;
		}
		return SignalReasons.VALID;
	}

	/**
	 * Needs exactly two byte ranges: the first must start at offset 0 and the second must end at
	 * the file length. Example: ranges (0, 1000) and (1500, 500) end at 2000, so a 2000-byte file
	 * counts as wholly signed and a 2100-byte one does not.
	 */
	SignalReason createWholeDocSignedReason(Signature signature, File document) {
		try {
			List<Range> ranges = RangeUtil.getSignatureByteRange(signature);
			if (ranges.size() == 2) {
				int begin = ranges.get(0).getOff();
				int end = ranges.get(1).getOff() + ranges.get(1).getLen();
				if (begin == 0 && end == document.length()) {
					return PAdESSignalReasons.WHOLE_DOC_SIGNED_REASON;
				}
			}
			return PAdESSignalReasons.NOT_WHOLE_DOC_SIGNED_REASON;
		} catch (IllegalArgumentException ex) {
			if (ex.getMessage().contentEquals("ByteRange malformed")) {
				return PAdESSignalReasons.CONTENT_IS_NOT_GUARANTEED;
			} else {
				return PAdESSignalReasons.UNPARSABLE_SIGNATURE;
			}
		}
	}

	/**
	 * Either byte-range message code marks the revision as not wholly signed; otherwise the result
	 * is VALID.
	 */
	SignalReason createWholeRevisionSignedReason(Signature signature) {
		ResultUtil resultUtil = new ResultUtil(signature.getResult());
		boolean notWholeRevisionSigned = resultUtil.containsOneOf(MessageCode.BYTE_RANGE_CONTAIN_MORE_THAN_ONE_GAP,
				MessageCode.BYTE_RANGE_GAP_LONGER_THAN_SIGNATURE);
		if (notWholeRevisionSigned) {
			return PAdESSignalReasons.NOT_WHOLE_REVISION_SIGNED;
		}
		return SignalReasons.VALID;
	}

	/**
	 * With several candidates, a choice is made only when the first candidate uses PSS padding and
	 * parameters are present. In that case the candidate whose digest equals the digest in the
	 * parsed PSS parameters wins. Otherwise several candidates give null, as do an unknown OID and
	 * unparsable parameters, and createSignatureAlgorithm then falls back to the separate OIDs.
	 */
	private SignatureAlgorithm getSignatureAlgoForOIDAndParams(String sigAlgoOID,
			byte[] signatureAlgorithmIdentifierParameters) {
		if (sigAlgoOID == null) {
			return null;
		}

		SignatureAlgorithm algo = null;
		try {
			List<SignatureAlgorithm> signatureForOID = AlgorithmService.getSignatureForOID(sigAlgoOID);
			if (signatureForOID.size() > 1) {
				// several candidates: pick the one matching the PSS parameters' digest
				SignatureAlgorithm firstAlgo = signatureForOID.get(0);
				PaddingAlgorithm paddingAlgorithm = firstAlgo.getPaddingAlgorithm();
				if (paddingAlgorithm != null && paddingAlgorithm.getName().equals("PSS")
						&& signatureAlgorithmIdentifierParameters != null) {
					Run run = Run.create(new BSource(signatureAlgorithmIdentifierParameters));
					RSASSAPSSParameters rsassapssParameters = new RSASSAPSSParameters(run);
					DigestAlgorithm paramsAlgorithm = rsassapssParameters.getDigestAlgorithm();
					for (SignatureAlgorithm s : signatureForOID) {
						if (s.getDigestAlgorithm().equals(paramsAlgorithm)) {
							algo = s;
							break;
						}
					}
				}
			} else if (signatureForOID.size() == 1) {
				algo = signatureForOID.get(0);
			} else {
				algo = null;
			}
			return algo;

		} catch (ParseException e) {
			return null;
		}
	}
}
