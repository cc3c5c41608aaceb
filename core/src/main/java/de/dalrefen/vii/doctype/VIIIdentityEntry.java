/*
 * Holds the outcome of validating one certificate's identity as key/value attributes of a VIIEntry
 * whose parent is a VIICertEntry. setVerificationResults takes an XKMS validate response and
 * result and marks the entry evaluated. It extends the parent's issuer chain from the certificates
 * the result returns, then copies each aspect signal from the result, or sets them all to YELLOW
 * when the result counts as erroneous. It then turns any OCSP responses in the result into
 * revocation entries on the matching certificate entries. dumpAttributes prints the stored signals
 * only once the entry has been evaluated.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.xkms.ResultMajor;
import de.dalrefen.vii.xkms.ResultMinor;
import de.dalrefen.vii.xkms.RevocationReason;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VIIIdentityEntry extends VIIEntry {

	private static final Log LOG = LogFactory.getLog(VIIIdentityEntry.class);

	/**
	 * Keys under which values live in the inherited attribute map; each getter casts what it
	 * reads, so a key must only be put with the type its getter expects.
	 */
	private static final String REVOCATION_STATE = "revocationState";
	private static final String REVOCATION_REASON = "revocationReason";
	private static final String ISSUER_TRUST = "issuerTrust";
	private static final String CHAIN_INTEGRITY = "chainIntegrity";
	private static final String VALIDITY_INTERVAL = "validityInterval";
	private static final String Q_LEVEL = "qLevel";
	private static final String VALIDATION_METHODS = "validationMethods";
	private static final String XKMS_VALIDATE_RESULT = "xkmsValidateResult";
	private static final String XKMS_VALIDATE_RESPONSE = "xkmsValidateResponse";
	private static final String PURPOSE_STATE = "purposeState";
	/**
	 * No method in this class writes this key; getSigningTime only reads it.
	 */
	@Deprecated
	private static final String SIGNING_TIME = "signingTime";
	private static final String VERIFICATION_TIME = "verificationTime";
	private static final String EVALUATED = "evaluated";

	/**
	 * Leaves every attribute unset; unlike the package constructor, it puts neither EVALUATED nor
	 * Q_LEVEL.
	 */
	public VIIIdentityEntry() {
	}

	/**
	 * Starts unevaluated with quality NONE, so isEvaluated and getQuality have values before
	 * setVerificationResults runs.
	 */
	VIIIdentityEntry(final VIICertEntry _parent) {
		setParent(_parent);
		put(EVALUATED, false);
		put(Q_LEVEL, QLevel.NONE);
	}

	@Override
	public VIICertEntry getParent() {
		// Narrows the inherited parent to VIICertEntry, the only parent type the package
		// constructor accepts.
		return (VIICertEntry) super.getParent();
	}

	public boolean isEvaluated() {
		// Unboxes the stored Boolean, so it relies on EVALUATED having been put, as the package
		// constructor and setVerificationResults do.
		return (Boolean) get(EVALUATED);
	}

	public void setEvaluated(final boolean b) {
		put(EVALUATED, b);
	}

	public Signal getRevocationState() {
		return (Signal) get(REVOCATION_STATE);
	}

	public void setRevocationState(final Signal state) {
		put(REVOCATION_STATE, state);
	}

	public Signal getPurposeState() {
		return (Signal) get(PURPOSE_STATE);
	}

	public void setPurposeState(final Signal state) {
		put(PURPOSE_STATE, state);
	}

	public RevocationReason getRevocationReason() {
		return (RevocationReason) get(REVOCATION_REASON);
	}

	public void setRevocationReason(final RevocationReason reason) {
		put(REVOCATION_REASON, reason);
	}

	public Signal getIssuerTrust() {
		return (Signal) get(ISSUER_TRUST);
	}

	public void setIssuerTrust(final Signal issuerTrust) {
		put(ISSUER_TRUST, issuerTrust);
	}

	public Signal getChainIntegrity() {
		return (Signal) get(CHAIN_INTEGRITY);
	}

	public void setChainIntegrity(final Signal chainIntegrity) {
		put(CHAIN_INTEGRITY, chainIntegrity);
	}

	public Signal getValidityInterval() {
		return (Signal) get(VALIDITY_INTERVAL);
	}

	public void setValidityInterval(final Signal validityInterval) {
		put(VALIDITY_INTERVAL, validityInterval);
	}

	public QLevel getQuality() {
		return (QLevel) get(Q_LEVEL);
	}

	public void setQuality(final QLevel quality) {
		put(Q_LEVEL, quality);
	}

	public String getValidationMethods() {
		return (String) get(VALIDATION_METHODS);
	}

	public void setValidationMethods(final String validationMethods) {
		put(VALIDATION_METHODS, validationMethods);
	}

	@Deprecated
	public Date getSigningTime() {
		return (Date) get(SIGNING_TIME);
	}

	public Date getVerificationTime() {
		return (Date) get(VERIFICATION_TIME);
	}

	public void setVerificationTime(final Date verificationTime) {
		put(VERIFICATION_TIME, verificationTime);
	}

	public XKMSValidateResult getXKMSValidateResult() {
		return (XKMSValidateResult) get(XKMS_VALIDATE_RESULT);
	}

	public void setXKMSValidateResult(final XKMSValidateResult result) {
		put(XKMS_VALIDATE_RESULT, result);
	}

	public XKMSValidateResponse getXKMSValidateResponse() {
		return (XKMSValidateResponse) get(XKMS_VALIDATE_RESPONSE);
	}

	public void setXKMSValidateResponse(final XKMSValidateResponse response) {
		put(XKMS_VALIDATE_RESPONSE, response);
	}

	/**
	 * The order of steps matters: the issuer chain is built from the parent first, because the
	 * revocation step at the end walks up that same chain through getIssuer. securityProviderName
	 * is only passed on to createRevocationValue.
	 */
	public void setVerificationResults(final XKMSValidateResponse response,
			final XKMSValidateResult result,
			final String securityProviderName) {
		setEvaluated(true);

		setXKMSValidateResult(result);
		setXKMSValidateResponse(response);
		// Set before the erroneous check so the time is kept even when every signal falls back to
		// YELLOW.
		setVerificationTime(result.getVerificationTime());

		// Attaches the direct issuer to the parent; the returned entry is the tail that the loop
		// below keeps extending.
		VIICertEntry issuerEntry = getParent().setIssuerCertificate(result.getIssuerCertificate());
		// TODO check before: issuerEntry.getCertificate() equals?
		final List<FlatCertificate> certChain = result.getCertificateChain();
		if (certChain != null && result.getIssuerCertificate() != null) {
			// Indexes the returned chain by subject so each issuer name is found in one lookup;
			// when two certificates share a subject, the later one wins.
			final Map<Name, FlatCertificate> map = new HashMap<Name, FlatCertificate>();
			for (final FlatCertificate c : certChain) {
				map.put(c.getSubject(), c);
			}
			Name issuer = result.getIssuerCertificate().getIssuer();

			/*
			 * Check for loops in the chain.
			 */
			final Set<Name> alreadyProcessedCerts = new HashSet<Name>();
			// Seeded with the subject and the direct issuer, so the walk stops if the chain leads
			// back to either of them.
			alreadyProcessedCerts.add(result.getCertificate().getSubject());
			alreadyProcessedCerts.add(result.getIssuerCertificate().getSubject());
			while (issuer != null) {
				if (!map.containsKey(issuer)) {
					break;
				}
				if (alreadyProcessedCerts.contains(issuer)) {
					break;
				}

				final FlatCertificate issuerCert = map.get(issuer);
				issuerEntry = issuerEntry.setIssuerCertificate(issuerCert);
				alreadyProcessedCerts.add(issuer);
				issuer = issuerCert.getIssuer();
			}
		}

		// a receiver failure of the XKMS service is not treated as erroneous
		final boolean ignoreErroneous = ResultMajor.RECEIVER == result
				.getResultMajor()
				&& ResultMinor.FAILURE == result.getResultMinor();
		// The entry becomes indeterminate when the result is erroneous (a receiver failure
		// excepted) or when Signal.GREEN.isLower holds for the response integrity.
		if ((!ignoreErroneous && result.isErroneous())
						||
					Signal.GREEN.isLower(response.getResponseIntegrity())) {
			LOG.warn("XKMS result (request id "
					+ result.getRequestId()
					+ ") is erroneous -> set to indeterminate");

			// The revocation reason, quality and purpose state keep their previous values; quality
			// stays NONE if only the package constructor set it.
			setCumulated(Signal.YELLOW);
			setRevocationState(Signal.YELLOW);
			setIssuerTrust(Signal.YELLOW);
			setChainIntegrity(Signal.YELLOW);
			setValidityInterval(Signal.YELLOW);
		}
		else {
			// Copies each aspect signal from the result unchanged; the purpose state is set in
			// neither branch.
			setCumulated(result.getCumulated());
			setRevocationState(result.getRevocationState());
			setRevocationReason(result.getRevocationReason());
			setIssuerTrust(result.getIssuerTrust());
			setChainIntegrity(result.getChainIntegrity());
			setValidityInterval(result.getValidityInterval());
			setQuality(result.getQuality());

			setVerificationTime(result.getVerificationTime());
			setValidationMethods(result.getValidationMethods());
		}

		// Revocation values are attached in both branches, whatever the outcome of the erroneous
		// check.
		final RevocationValues revocationValues = result.getRevocationValues();
		if (null != revocationValues) {
			// for all known Certs
			VIICertEntry certEntry = getParent();
			// Only a full Certificate parent starts the walk. The parent and every issuer above
			// it, including those just linked from the chain, each get their own matching OCSP
			// responses, marked as XKMS-sourced by passing true.
			if (Certificate.class.isInstance(certEntry.getCertificate())) {
				do {
					// TODO performance
					final List<BasicOCSPResponse> matchingOcspVals = revocationValues.getOcspVals(certEntry.getCertificate());
					if (null != matchingOcspVals) {
						for (final BasicOCSPResponse matchingOcspVal : matchingOcspVals) {
							final VIIRevocationValueEntry revocationValue = VIIRevocationValueEntry.createRevocationValue(
									securityProviderName, certEntry,
									matchingOcspVal, true);
							certEntry.addRevocationValue(revocationValue);
						}
					}

					// The loop ends once getIssuer yields null.
					certEntry = certEntry.getIssuer();
				}
				while (certEntry != null);
			}

			final VIIEntry parent = getParent();
			// An attribute-certificate parent also receives the OCSP responses that match its own
			// certificate.
			if (parent instanceof VIIAttributeCertEntry) {
				final VIIAttributeCertEntry attCert = (VIIAttributeCertEntry) parent;
				// TODO performance
				final List<BasicOCSPResponse> matchingOcspVals = revocationValues.getOcspVals(attCert.getCertificate());
				if (null != matchingOcspVals) {
					for (final BasicOCSPResponse matchingOcspVal : matchingOcspVals) {
						final VIIRevocationValueEntry revocationValue = VIIRevocationValueEntry.createRevocationValue(
								securityProviderName, certEntry,
								matchingOcspVal, true);
						attCert.addRevocationValue(revocationValue);
					}
				}
			}
		}
	}

	@Override
	protected void dumpAttributes(final DumpWriter w) throws java.io.IOException {
		// Writes after the base attributes. An unevaluated entry prints only the marker line;
		// otherwise each attribute gets its own line, and only when it is set.
		super.dumpAttributes(w);

		if (!isEvaluated()) {
			w.newLine();
			w.write("not evaluated");
			return;
		}

		Signal r;
		r = getRevocationState();
		if (r != null) {
			w.newLine();
			w.write(REVOCATION_STATE + ": " + r.name());
		}

		r = getIssuerTrust();
		if (r != null) {
			w.newLine();
			w.write(ISSUER_TRUST + ": " + r.name());
		}

		r = getChainIntegrity();
		if (r != null) {
			w.newLine();
			w.write(CHAIN_INTEGRITY + ": " + r.name());
		}

		r = getValidityInterval();
		if (r != null) {
			w.newLine();
			w.write(VALIDITY_INTERVAL + ": " + r.name());
		}

		final QLevel q = getQuality();
		if (q != null) {
			w.newLine();
			w.write(Q_LEVEL + ": " + q.name());
		}

		r = getPurposeState();
		if (r != null) {
			w.newLine();
			w.write(PURPOSE_STATE + ": " + r.name());
		}

		final String s = getValidationMethods();
		if (s != null) {
			w.newLine();
			w.write(VALIDATION_METHODS + ": " + s);
		}

		final Date d = getVerificationTime();
		if (d != null) {
			w.newLine();
			// Formats as day.month.year hours:minutes:seconds on a 24-hour clock in the default
			// time zone.
			w.write(VERIFICATION_TIME + ": "
					+ new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(d));
		}
	}

}
