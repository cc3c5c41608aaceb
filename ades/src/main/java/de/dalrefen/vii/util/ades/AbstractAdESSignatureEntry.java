/*
 * AdES signature entry that keeps compliance level, signature format and certificate-hash
 * integrity as keyed values in the inherited entry store, read back with casts. Subclasses supply
 * commitment type, signature policy and signer location descriptions, which feed getDescriptions,
 * the dump and the LTV decision. The two test system properties in AdESConstants select real,
 * real-with-fallback or fallback-only descriptions. The certificate-hash reason also feeds
 * getFormatValidity.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;

public abstract class AbstractAdESSignatureEntry extends VIISignatureEntry
		implements Describable {

	/**
	 * Fallback descriptions shared by every instance; they are only used when the testAdES
	 * property is set.
	 */
	private static final AdESSignerLocationDescription DESC_DUMMY_SIGNER_LOCATION = new AdESSignerLocationDescription("Duckburg");
	private static final AdESSignaturePolicyDescription DESC_DUMMY_SIGNATURE_POLICY = new AdESSignaturePolicyDescription("4.7.1.1");
	private static final AdESCommitmentTypeIndicationDescription DESC_DUMMY_COMMITMENT_TYPE = new AdESCommitmentTypeIndicationDescription(AdESCommitmentTypeIndication.values());

	protected static final AdESComplianceLevelDescription DESC_DUMMY_COMPLIANCE_LEVEL = new AdESComplianceLevelDescription("Z");

	protected static final AdESSignatureFormatDescription DESC_DUMMY_SIGNATURE_FORMAT = new AdESSignatureFormatDescription("Z");

	/**
	 * Keys under which the values are stored with put and read back with get; a value of another
	 * type under the same key would fail the cast on read.
	 */
	private static final String CERT_HASH_INTEGRITY_REASON = "CertHashIntegrityReason";
	private static final String COMPLIANCE_LEVEL_VALUE = "complianceLevel";
	private static final String SIGNATURE_FORMAT_VALUE = "signatureFormat";

	protected AbstractAdESSignatureEntry(ANY any) {
		super(any);
	}

	/**
	 * Builds the list in two stages. The three subclass descriptions go straight into result. Any
	 * certificate-hash reason goes through the factory, whose list is appended last, with its
	 * first entry carrying the general caption.
	 */
	public final List<Description> getDescriptions() {
		AdESDescriptionListFactory factory = new AdESDescriptionListFactory();
		List<Description> result = new ArrayList<Description>();

		// Read once so that every branch tests the same value.
		SignalReason certHashIntegrityReason = getCertHashIntegrityReason();

		if (!AdESConstants.VALUE_TEST_ADES) {

			addDescription(result, getCommitmentTypeIndicationDescription());
			addDescription(result, getSignaturePolicyDescription());
			addDescription(result, getSignerLocationDescription());
			// A GREEN reason is not listed. A null reason adds nothing in this branch.
			if (certHashIntegrityReason != null &&
				!Signal.GREEN.equals(certHashIntegrityReason.getSignal())) {
				factory.addDescription(certHashIntegrityReason);
			}
		} else if (!AdESConstants.VALUE_TEST_ADES_DUMMIES_ONLY) {
			addDescription(result, getCommitmentTypeIndicationDescription(), DESC_DUMMY_COMMITMENT_TYPE);
			addDescription(result, getSignaturePolicyDescription(), DESC_DUMMY_SIGNATURE_POLICY);
			addDescription(result, getSignerLocationDescription(), DESC_DUMMY_SIGNER_LOCATION);
			if (certHashIntegrityReason != null &&
				!Signal.GREEN.equals(certHashIntegrityReason.getSignal())) {
				factory.addDescription(certHashIntegrityReason);
			} else {
				factory.addDescription(AdESSignalReasons.CERTHASH_DOESNOTMATCH); // Dummy
			}
		} else {
			addDescription(result, DESC_DUMMY_COMMITMENT_TYPE);
			addDescription(result, DESC_DUMMY_SIGNATURE_POLICY);
			addDescription(result, DESC_DUMMY_SIGNER_LOCATION);
			factory.addDescription(AdESSignalReasons.CERTHASH_DOESNOTMATCH); // Dummy
		}


		// The factory list is empty when no reason was added, and then nothing is appended.
		// Passing a null fallback means only the non-null factory entries are kept.
		for (Description description : factory.getDescriptionList()) {
			addDescription(result, description, null);
		}
		return result;
	}

	private void addDescription(List<Description> result, Description desc) {
		addDescription(result, desc, null);
	}

	/**
	 * Adds desc when it is present, otherwise the fallback. Nothing is added when both are null.
	 */
	private void addDescription(List<Description> result, Description desc,
			Description fallback) {
		if (desc != null) {
			result.add(desc);
		}
		if (desc == null && fallback != null) {
			result.add(fallback);
		}
	}

	/**
	 * Gets the signerLocation description of the signature if present.
	 *
	 * @return signer location description
	 */
	protected abstract Description getSignerLocationDescription();

	/**
	 * Gets the commitment type indication description of the signature if present.
	 *
	 * @return commitment type indication description
	 */
	protected abstract Description getCommitmentTypeIndicationDescription();

	/**
	 * Gets the signature policy description of the signature if present.
	 *
	 * @return signature policy description
	 */
	protected abstract Description getSignaturePolicyDescription();

	public SignalReason getCertHashIntegrityReason() {
		return (SignalReason)get(CERT_HASH_INTEGRITY_REASON);
	}

	public void setCertHashIntegrityReason(SignalReason reason) {
		put(CERT_HASH_INTEGRITY_REASON, reason);
	}

	/**
	 * Checks if the (Source Certificate validity value) of the signature in respect to the
	 * related Data is valid (VALID) or not (CERTHASH_DOESNOTMATCH).
	 *
	 * @return <code>true</code> if signature is valid up to the related data. <code>false</code> if not
	 *         and <code>null</code> if nothing can be said.
	 */
	public Boolean isCertHashValid() {
		// Only the exact VALID and CERTHASH_DOESNOTMATCH reasons give an answer. Any other reason,
		// or none stored, yields null.
		SignalReason integrity = getCertHashIntegrityReason();
		if (SignalReasons.VALID.equals(integrity)) {
			return Boolean.TRUE;
		} else if (AdESSignalReasons.CERTHASH_DOESNOTMATCH.equals(integrity)) {
			return Boolean.FALSE;
		}
		return null;
	}

	/**
	 * Gets the compliance level of the signature.
	 *
	 * @return the compliance level (Type) or <code>null</code> if unknown
	 */
	public AdESComplianceLevel getComplianceLevel() {
		return (AdESComplianceLevel) get(COMPLIANCE_LEVEL_VALUE);
	}

	public void setComplianceLevel(AdESComplianceLevel comlianceLevel) {
		put(COMPLIANCE_LEVEL_VALUE, comlianceLevel);
	}

	/**
	 * Returns null rather than a description with a null level, so callers can skip it directly.
	 */
	public Description getComplianceLevelDescr() {
		AdESComplianceLevel complianceLevel = getComplianceLevel();
		if (complianceLevel == null) {
			return null;
		}
		return new AdESComplianceLevelDescription(complianceLevel);
	}

	/**
	 * Sets the signature format of the signature
	 * @param signatureForm
	 */
	public void setAdESSignatureFormat(AdESSignatureFormat signatureForm) {
		put(SIGNATURE_FORMAT_VALUE, signatureForm);
	}

	/**
	 * returns the signature format of the signature
	 */
	public AdESSignatureFormat getAdESSignatureFormat() {
		return (AdESSignatureFormat)get(SIGNATURE_FORMAT_VALUE);
	}

	public Description getAdESSignatureFormatDescr() {
		AdESSignatureFormat adESSignatureForm = getAdESSignatureFormat();
		if (adESSignatureForm != null) {
			return new AdESSignatureFormatDescription(adESSignatureForm);
		}
		return null;
	}

	/**
	 * Adds the information about signature location, etc. to the dump
	 *
	 * @param w The <code>DumpWriter</code> to which the contents will be written
	 * @throws IOException on I/O errors
	 */
	@Override
	protected void dumpAttributes(DumpWriter w) throws IOException {
		// Each section falls back to "not set" when its description or reason is null. English is
		// forced, so the dump does not depend on the default locale.
		super.dumpAttributes(w);
		w.newLine();

		w.write("CommitmentTypeIndication: ");
		Description ctiDescriptions = getCommitmentTypeIndicationDescription();
		w.write(ctiDescriptions != null ? ctiDescriptions
				.getDescription(Locale.ENGLISH) + ", " : "not set");
		w.newLine();

		w.write("SignaturePolicy: ");
		Description policyDescription = getSignaturePolicyDescription();
		w.write(policyDescription != null ? policyDescription
				.getDescription(Locale.ENGLISH) : "not set");
		w.newLine();

		w.write("SignerLocation: ");
		Description locationDescr = getSignerLocationDescription();
		w.write(locationDescr != null ? locationDescr
				.getDescription(Locale.ENGLISH) + ", " : "not set");
		w.newLine();

		w.write("CertHashIntegrityReason: ");
		SignalReason reason = getCertHashIntegrityReason();
		w.write(reason != null ? reason
				.getDescription(Locale.ENGLISH) : "not set");

	}

	@Override
	public boolean isLTVRequired() {
		// A requirement from the base class cannot be overridden here. The checks below can only
		// add the LT case.
		if (super.isLTVRequired()){
			return true;
		}

		// Without an author the answer is false.
		VIICertEntry author = getAuthor();
		if (author != null) {
			// Check if a trust anchor was not valid
			if (author.getCumulatedReasons().contains(
					SignalReasons.IDtrust_yellow_noTrustAnchor)) {
				return false;
			}

			if (isLTVDenied()) {
				return false;
			}

			VIIIdentityEntry identityObject = author.getEvaluatedIdentityObject();
			// All four conditions must hold: the identity is evaluated, its quality is not NONE
			// and the declared level is exactly LT. For example, an LTV level never reaches the
			// reason check.
			if (identityObject != null &&
				identityObject.isEvaluated() &&
				identityObject.getQuality() != QLevel.NONE &&
				AdESComplianceLevel.LT == getComplianceLevel()) {
				SortedSet<SignalReason> certCumulatedReasons = identityObject.getCumulatedReasons();
				// Any one yellow or red revocation or trust reason on the evaluated identity is
				// enough to require LTV.
				if (certCumulatedReasons.contains(SignalReasons.IDrev_yellow) ||
					certCumulatedReasons.contains(SignalReasons.IDtrust_yellow) ||
					certCumulatedReasons.contains(SignalReasons.IDrev_red) ||
					certCumulatedReasons.contains(SignalReasons.IDtrust_red)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public SignalReason getFormatValidity() {
		// The stored certificate-hash reason is combined with the base format validity through
		// SignalReason.max.
		return SignalReason.max(super.getFormatValidity(), getCertHashIntegrityReason());
	}
}
