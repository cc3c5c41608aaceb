/*
 * Builds the certificate-validation element for an evaluated identity entry and caches it in the
 * context. supports narrows the inherited type check to entries whose isEvaluated returns true.
 * preMarshall returns at once when an element is already stored for the entry, so an identity
 * reached from several signatures is converted only once. Otherwise it fills in the id, the
 * parent's certificate element, the certificate level, several verification results, the
 * verification time and the XKMS validate result. Each verification result is mapped from a state
 * together with its yellow and red reasons.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.AbstractPreMarshaller;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.util.CertificateLevelTypeUtil;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;

import javax.xml.datatype.XMLGregorianCalendar;

public class VIIIdentityEntryPreMarshaller
		extends AbstractPreMarshaller<VIIIdentityEntry> {

	public VIIIdentityEntryPreMarshaller() {
		super(VIIIdentityEntry.class);
	}

	@Override	
	public boolean supports(VIIEntry entry) {
		// Because && short-circuits, the cast runs only after the inherited check has accepted the
		// entry.
		return super.supports(entry) && ((VIIIdentityEntry) entry).isEvaluated();
	}
	
	@Override
	public void preMarshall(VIIIdentityEntry val, MarshallingContext context)
			throws PreMarshallerException {
		// An identity that has already been pre-marshalled keeps its first element; nothing is
		// rebuilt or overwritten.
		if (context.getVal(val) != null) {
			return;
		}
		
		CertificateValidationType valType = MarshallingConstants.CORE_FACTORY
				.createCertificateValidationType();

		valType.setId(IdGenerator.generate(val));
		// The parent's certificate element is read from the context as it stands at this moment.
		valType.setCertificate(context.getCert(val.getParent()));
		valType.setCertificateLevel(
				CertificateLevelTypeUtil.valueOf(val.getQuality()));

		VerificationResult cumulated = createCumulatedVerificationResult(val);
		valType.setCumulated(cumulated);

		VerificationResult issuerTrust = createIssuerTrustVerificationResult(
				val);
		valType.setIssuerTrust(issuerTrust);

		// The purpose state is optional; when it is present, its message is cleared so that only
		// the status is written.
		if (val.getPurposeState() != null) {
			VerificationResult purposeState = createPurposeStateVerificationResult(
					val);
			purposeState.setMessage(null);
			valType.setPurposeState(purposeState);
		}

		// The revocation reason is written as its XKMS URI, and only when one is present.
		if (val.getRevocationReason() != null) {
			valType.setRevocationReason(val.getRevocationReason().getXkmsURI());
		}

		VerificationResult revocationState = createRevocationStateVerificationResult(
				val);
		valType.setRevocationState(revocationState);

		VerificationResult signature = createSignatureVerificationResult(val);
		valType.setSignature(signature);

		VerificationResult validityInterval = createValidityIntervalVerificationResult(
				val);
		valType.setValidityInterval(validityInterval);

		XMLGregorianCalendar verifyTime = XMLGregorianCalenderUtil
				.forDate(val.getVerificationTime());
		valType.setVerificationTime(verifyTime);
	
		// The context computes the XKMS result for this entry first; the following line reads that
		// stored result back.
		context.setXKMSValidateResult(val);
		valType.setXKMSValidateResult(context.getXKMSValidateResult(val));
		
		// The element is stored last, so the early return above fires only for a fully built
		// element; if a step throws, nothing is cached.
		context.putVal(val, valType);
	
	}

	/**
	 * Each helper maps one state of the identity to a VerificationResult through
	 * createVerificationResult, passing the yellow and red reasons that go with that state.
	 */
	private VerificationResult createIssuerTrustVerificationResult(
			VIIIdentityEntry val) {
		return createVerificationResult(val.getIssuerTrust(),
				SignalReasons.IDtrust_yellow, SignalReasons.IDtrust_red);
	}

	private VerificationResult createRevocationStateVerificationResult(
			VIIIdentityEntry val) {
		return createVerificationResult(val.getRevocationState(),
				SignalReasons.IDrev_yellow, SignalReasons.IDrev_red);
	}

	private VerificationResult createSignatureVerificationResult(
			VIIIdentityEntry val) {
		return createVerificationResult(val.getChainIntegrity(),
				SignalReasons.INTchain_yellow, SignalReasons.INTchain_red);
	}

	private VerificationResult createValidityIntervalVerificationResult(
			VIIIdentityEntry val) {
		return createVerificationResult(val.getValidityInterval(),
				SignalReasons.IDval_yellow, SignalReasons.IDval_red);
	}

	private VerificationResult createPurposeStateVerificationResult(
			VIIIdentityEntry val) {
		return createVerificationResult(val.getPurposeState(),
				SignalReasons.IDval_yellow, SignalReasons.IDval_red);
	}

}
