/*
 * Builds the signature element for a signature entry and stores it with putSig. The shared work
 * sits in preMarshallType, which the timestamp subclass reuses through the newSignatureType and
 * newId hooks and the typeClass cast. It adds attribute certificates, cumulated and integrity
 * results, the algorithm identifier and its validity, and the signing certificate with its
 * validations. It also adds content and signature timestamps, the signing time and the signature
 * value. Related entries are pre-marshalled first, and their elements are then read back from the
 * context.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.AlgorithmIdentifierType;
import bos.vr.profile.v1_3.core.AttributeCertificateType;
import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.SignatureAlgorithmValidityType;
import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.util.AlgorithmIdentifierTypeUtil;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vi.xml.marshall.util.VerificationResultUtil;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VIISignatureEntryPreMarshaller<SIG extends VIISignatureEntry>
		extends VIIHashableEntryPreMarshaller<SIG> {

	private static final Log LOG = LogFactory
			.getLog(VIISignatureEntryPreMarshaller.class);

	public VIISignatureEntryPreMarshaller() {
		this((Class<SIG>) VIISignatureEntry.class);
	}

	protected VIISignatureEntryPreMarshaller(Class<SIG> supports) {
		super(supports);
	}

	/**
	 * Subclasses override this hook to build a subtype; preMarshallType then fills the common
	 * fields into it.
	 */
	protected SignatureType newSignatureType() {
		return new SignatureType();
	}

	protected String newId(SIG sig) {
		return IdGenerator.generate(sig);
	}

	@Override
	public void preMarshall(SIG sig, MarshallingContext context)
			throws PreMarshallerException {
		context.putSig(sig, preMarshallType(sig, context, SignatureType.class));
	}

	/**
	 * typeClass.cast throws ClassCastException if the element from newSignatureType cannot be
	 * assigned to typeClass. Example: the timestamp subclass asks for TimestampType and also
	 * overrides the hook to create one.
	 */
	protected <T extends SignatureType> T preMarshallType(SIG sig,
			MarshallingContext context, Class<T> typeClass)
			throws PreMarshallerException {
		SignatureType sigType = newSignatureType();
		String id = newId(sig);
		LOG.debug("id: " + id + " - " + sig);
		sigType.setId(id);

		List<VIIAttributeCertEntry> attCerts = sig.getAttCerts();
		// A null list adds no attribute certificates, and the same happens for an empty one.
		if (attCerts != null) {
			List<AttributeCertificateType> attrCertList = sigType
					.getAttributeCertificates();
			for (VIIAttributeCertEntry attrEntry : attCerts) {

				// This must run before getCert, so that the element for this attribute certificate
				// exists in the context.
				preMarshal(attrEntry, context);

				AttributeCertificateType attrCertType = new AttributeCertificateType();
				attrCertList.add(attrCertType);
				attrCertType.setAttributeCertificate(
						context.getCert(attrEntry));

				VerificationResult baseIntegrity = getVerificationResult(
						attrEntry.getAttCertBaseIntegrityReason());
				attrCertType.setAttributeCertificateBaseIntegrity(baseIntegrity);

				// Slot 0 becomes the validation and slot 1 the revalidation; see
				// orderCertificateValidations for how the slots are filled.
				CertificateValidationType[] attributeValidations = orderCertificateValidations(
						attrEntry, context);
				attrCertType.setAttributeCertificateValidation(
						attributeValidations[0]);

				attrCertType.setAttributeCertificateReValidation(
						attributeValidations[1]);
			}
		}

		VerificationResult cumulated = createCumulatedVerificationResult(sig);
		sigType.setCumulated(cumulated);

		VerificationResult integrity = createIntegrityResult(sig);
		sigType.setIntegrity(integrity);

		// The identifier and the validity are set only when an algorithm is known; even then the
		// validity may be null if the cumulated reason is not determined.
		if (sig.getSignatureAlgorithm() != null) {
			AlgorithmIdentifierType sigAlg = AlgorithmIdentifierTypeUtil
					.create(sig.getSignatureAlgorithm());

			sigType.setSignatureAlgorithmIdentifier(sigAlg);

			SignatureAlgorithmValidityType sigAlgValidity = createSigAlgValidity(
					sig, context);

			sigType.setSignatureAlgorithmValidity(sigAlgValidity);
		}

		if (sig.getAuthor() != null) {

			// The author is pre-marshalled first, so that both its certificate and its identity
			// validations are in the context for the lookups below.
			preMarshal(sig.getAuthor(), context);
			sigType.setSigningCertificate(context.getCert(sig.getAuthor()));

			CertificateValidationType[] authorsValidations = orderCertificateValidations(
					sig.getAuthor(), context);

			sigType.setSigningCertificateValidation(authorsValidations[0]);

			sigType.setSigningCertificateReValidation(authorsValidations[1]);

		}

		// Content and signature timestamps are attached only to non-timestamp signatures, so a
		// timestamp element never nests timestamps of its own.
		if (!(sig instanceof VIITimestampSignatureEntry)) {

			VIITimestampSignatureEntry contentTimestamp = sig
					.getContentTimestamp();
			if (contentTimestamp != null) {

				preMarshal(contentTimestamp, context);
				sigType.setContentTimestamp(context.getTsp(contentTimestamp));

			}

			VIITimestampSignatureEntry signatureTimestamp = sig
					.getSignatureTimestamp();
			if (signatureTimestamp != null) {

				preMarshal(signatureTimestamp, context);
				sigType.setSignatureTimestamp(
						context.getTsp(signatureTimestamp));

			}
		}

		sigType.setSigningTime(
				XMLGregorianCalenderUtil.forDate(sig.getSigningTime()));
		sigType.setSignatureValue(sig.getSignatureValue());

		return typeClass.cast(sigType);
	}

	/**
	 * If the primary validation exists, the result is [validation, revalidation]. Otherwise the
	 * revalidation moves up to slot 0 and slot 1 is null. Example: only a revalidation gives
	 * [reVal, null]; neither gives [null, null].
	 */
	public static CertificateValidationType[] orderCertificateValidations(
			VIICertEntry certEntry, MarshallingContext context) {
		CertificateValidationType val = context
				.getVal(certEntry.getIdentityObject());

		CertificateValidationType reVal = context
				.getVal(certEntry.getReIdentityObject());

		CertificateValidationType[] validations = new CertificateValidationType[2];
		if (val != null) {
			validations[0] = val;
			validations[1] = reVal;
		} else {
			validations[0] = reVal;
			validations[1] = null;
		}

		return validations;
	}

	/**
	 * An explicit integrity reason takes precedence; without one, the result is derived from the
	 * plain integrity value.
	 */
	private VerificationResult createIntegrityResult(SIG sig) {
		if (sig.getIntegrityReason() != null) {
			return getVerificationResult(sig.getIntegrityReason());
		}
		return VerificationResultUtil.getFor(sig.getIntegrity());
	}

}
