/*
 * Models one revocation value, an OCSP response here, as a signature-like entry under the
 * certificate entry it concerns. createRevocationValue builds the entry and copies the OCSP
 * signature algorithm names. It then finds and verifies the OCSP signer to set an integrity signal
 * and reads the single response for the parent's certificate. A status that is revoked before the
 * validation time, or unknown, makes the entry RED and may update an identity entry of the parent.
 * The source string records whether the value came from XKMS or from the signature, and
 * dumpAttributes prints the stored attributes.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.CertStatus;
import de.dalrefen.ci.asn1.ocsp.ResponseData;
import de.dalrefen.ci.asn1.ocsp.SingleResponse;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.ext.CertHashExtension;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.xkms.RevocationReason;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.CRLReason;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VIIRevocationValueEntry extends VIISignatureEntry implements
Describable {

	/**
	 * Kind of revocation data; createRevocationValue always uses OCSP.
	 */
	public static enum RevocationType {
		OCSP, CRL, OTHER
	}

	private static final String SOURCE = "source";

	private static final String REASON = "RevocationReason";
	private static final String PRODUCED_TIME = "ProducedTime";
	private static final String TIME = "RevocationTime";
	private static final String RESPONDER = "RevocationResponder";
	private static final String TYPE = "RevocationType";
	private static final String VALUE = "RevocationValue";
	private static final String RESOURCE_KEYBASE = "general.revocationValue.";

	/**
	 * SOURCE_XKMS marks a value obtained online (see isOnlineValue) and SOURCE_SIGNATURE one
	 * carried with the signature; the boolean overloads map true to SOURCE_XKMS.
	 */
	public static final String SOURCE_XKMS = "xkms";
	public static final String SOURCE_SIGNATURE = "signature";

	/*
	 *
	 * Ersteller und Zeit überschreiben !
	 *
	 */
	public static VIIRevocationValueEntry createRevocationValue(
			final String securityProviderName,
			final VIICertEntry parent,
			final BasicOCSPResponse ocspVal,
			final boolean xkms) {
		return createRevocationValue(securityProviderName, parent, ocspVal, xkms ? SOURCE_XKMS : SOURCE_SIGNATURE);
	}

	/**
	 * Steps run in order: algorithm names, signer and integrity, responder, validation time,
	 * certificate status, produced time, and last the hash check, which can overwrite the
	 * integrity set earlier. It expects the parent to sit below a VIIValidationTimeProvider and
	 * the response to hold a single response for the parent's certificate.
	 */
	public static VIIRevocationValueEntry createRevocationValue(
			final String securityProviderName,
			final VIICertEntry parent,
			final BasicOCSPResponse ocspVal,
			final String source) {
		final VIIRevocationValueEntry revocationEntry = new VIIRevocationValueEntry(
				parent, RevocationType.OCSP, ocspVal, source);

		final AlgorithmIdentifier signatureAlgorithmIdentifier = ocspVal
				.getSignatureAlgorithm();
		final ResponseData tbsResponseData = ocspVal.getTbsResponseData();

		// create Signer Entry
		revocationEntry
		.setSignatureAlgorithm(signatureAlgorithmIdentifier);
		// Read back after setting the identifier; when this is null, no algorithm name attribute
		// is set.
		final SignatureAlgorithm signatureAlgorithm = revocationEntry
				.getSignatureAlgorithm();
		if (null != signatureAlgorithm) {
			final DigestAlgorithm digestAlgorithm = signatureAlgorithm
					.getDigestAlgorithm();
			if (null != digestAlgorithm) {
				revocationEntry.setHashAlgName(digestAlgorithm.getJCAName());
			}
			final SignatureAlgorithmBase baseAlgorithm = signatureAlgorithm
					.getBaseAlgorithm();
			if (null != baseAlgorithm) {
				revocationEntry.setSigBaseAlgName(baseAlgorithm.toString());
			}
			final PaddingAlgorithm paddingAlgorithm = signatureAlgorithm
					.getPaddingAlgorithm();
			if (null != paddingAlgorithm) {
				revocationEntry.setPaddingAlgName(paddingAlgorithm.getJCAName());
			}
			revocationEntry.setSignatureAlgName(signatureAlgorithm.getJCAName());
			revocationEntry.setSignatureAlgDisplayName(signatureAlgorithm
					.getName());
		}

		Certificate ocspSignerCertificate = null;
		Signal integrity = null;
		SignalReason integrityReason = null;
		try {
			try {
				// The response is first asked for its signer; a security exception here is dropped
				// so the fallback search below still runs.
				ocspSignerCertificate = ocspVal
						.getSignerCertificate(securityProviderName);
			} catch (final GeneralSecurityException e) {
			}
			if (ocspSignerCertificate == null) {
				final List<FlatCertificate> certs = ocspVal.getCerts();
				if (certs != null) {
					// Fallback: the first embedded full Certificate whose key verifies the
					// response becomes the signer; flat-only certificates are skipped.
					for (final FlatCertificate fc : certs) {
						if (!(fc instanceof Certificate)) {
							continue;
						}
						final Certificate cert = (Certificate) fc;
						if (ocspVal.verify(cert, securityProviderName)) {
							ocspSignerCertificate = cert;
							break;
						}
					}
				}
			}
			if (ocspSignerCertificate == null) {
				// Without a signer, integrity is indeterminate rather than failed.
				integrity = Signal.YELLOW;
				integrityReason = SignalReasons.INTyellow;
			} else {
				// The signer is verified again even when the loop above found it. The outcome sets
				// the integrity via Signal.forBoolean, with INTred as the reason only on failure.
				// The signer becomes the entry's author, and the produced-at time becomes its
				// signing time.
				final boolean verified = ocspVal.verify(ocspSignerCertificate,
						securityProviderName);
				final Date date = tbsResponseData.getProducedAt().getDate();

				final VIICertEntry c = new VIICertEntry(revocationEntry,
						CertificateOwnerTypes.XKMS_SERVER,
						ocspSignerCertificate);
				revocationEntry.setAuthor(c);
				revocationEntry.setSigningTime(date);
				integrity = Signal.forBoolean(verified);
				integrityReason = verified ? null : SignalReasons.INTred;
			}
		} catch (ParseException | java.io.IOException ex) {
			/*
			 * no signer certificate/no OCSP signature - not essential!
			 */
			integrity = Signal.YELLOW;
			integrityReason = SignalReasons.INTyellow;
		} catch (final GeneralSecurityException ex) {
			// A security error counts as failed integrity, whereas parse and I/O problems only
			// make it indeterminate.
			integrity = Signal.RED;
			integrityReason = SignalReasons.INTred;
		} catch (final NullPointerException ex) {
			integrity = Signal.YELLOW;
			integrityReason = SignalReasons.INTyellow;
		}

		revocationEntry.setIntegrity(integrity);
		revocationEntry.setIntegrityReason(integrityReason);
		// int Math = OCSP liefert valide, aktuelle und für die OCSP-Anfrage
		// spezifizierte Zustandsinformation ...
		revocationEntry.setCumulated(Signal.GREEN);
		// Uses the responder's name only when the responder ID carries one at every level.
		if (null != tbsResponseData.getResponderID()
				&& null != tbsResponseData.getResponderID().getName()
				&& null != tbsResponseData.getResponderID().getName()
				.getName()) {
			revocationEntry.setResponder(tbsResponseData.getResponderID()
					.getName().getName());
		} else {
			// TODO: uebersetzen
			revocationEntry.setResponder("unknown");
		}

		/*
		 * Walk up the parent chain; the topmost VIIValidationTimeProvider
		 * supplies the validation time.
		 */
		VIIEntry tmp = parent;
		// Keeps the last provider seen, so the one nearest the root wins over nearer ones.
		// Example: parent, then a provider entry, then another provider, then null; the second
		// provider is used. The walk stops on a null parent or an entry that is its own parent.
		VIIValidationTimeProvider timeProvider = null;
		if (parent instanceof VIIValidationTimeProvider) {
			timeProvider = (VIIValidationTimeProvider) parent;
		}
		do {
			final VIIEntry p = tmp.getParent();
			if (null == p) {
				break;
			}
			tmp = p;
			if (tmp instanceof VIIValidationTimeProvider) {
				timeProvider = (VIIValidationTimeProvider) tmp;
			}
		} while (tmp != tmp.getParent());
		// This validation time, not the OCSP produced time, decides below whether a revocation
		// counts.
		final Date signingDate = timeProvider.getValidationTime();

		final SingleResponse singleResponse = tbsResponseData
				.getSingleResponse(parent.getCertificate());
		final CertStatus certStatus = singleResponse.getCertStatus();

		// The Java revocation reason is recorded whatever the status.
		revocationEntry.setReason(certStatus.getJavaRevocationReason());
		// A revocation counts only when the validation time V is after the revocation time R; with
		// V before R this step leaves the cumulated signal at GREEN.
		if (certStatus.isRevoked()
				&& signingDate.after(certStatus.getRevokedInfo()
						.getRevocationTime().getDate())) {
			VIIIdentityEntry identityEntry = parent.getIdentityObject();

			// Local RevocationValues
			if (SOURCE_XKMS.equals(source)) {
				identityEntry = parent.getReIdentityObject();
			} else {
				// Global States
				identityEntry.setRevocationState(Signal.RED);
				identityEntry.setRevocationReason(RevocationReason
						.valueOf(certStatus.getJavaRevocationReason()));
				revocationEntry.setCumulated(Signal.RED);
				revocationEntry.getCumulatedReasons().add(
						SignalReasons.IDrev_red);
			}

			// The revocation time is stored for both sources.
			revocationEntry.setRevocationTime(certStatus.getRevokedInfo()
					.getRevocationTime().getDate());
		}
		// An unknown status makes the entry RED whatever the source. The reason depends on the
		// quality of the re-identity object: the two QCPPLUS_DE levels get IDrev_red_unknown, any
		// other level gets IDrev_red, and the cumulated signal is then taken from that reason.
		if (certStatus.isUnknown()) {
			revocationEntry.setCumulated(Signal.RED);
			// FIXME: RevocationInfos sollten nicht auf den globalen
			// IdentityInfos manipulieren

			final VIIIdentityEntry identityEntry = parent
					.getReIdentityObject();
			if (identityEntry.getQuality().equals(QLevel.QCPPLUS_DE)
					|| identityEntry.getQuality().equals(
					QLevel.QCPPLUS_DE_ACCREDITED)) {
				revocationEntry.setCumulated(SignalReasons.IDrev_red_unknown
						.getSignal());
				revocationEntry.getCumulatedReasons().add(
						SignalReasons.IDrev_red_unknown);
			} else {
				// TODO: i18n
				revocationEntry.setCumulated(SignalReasons.IDrev_red
						.getSignal());
				revocationEntry.getCumulatedReasons().add(
						SignalReasons.IDrev_red);
			}
		}

		// The same produced-at time that the signer branch used as the signing time.
		revocationEntry.setProducedTime(ocspVal.getTbsResponseData().getProducedAt()
				.getDate());

		// CertHash extension of the single response
		final Extension extension = singleResponse.getSingleExtensions() == null ? null : singleResponse
				.getSingleExtensions().get("1.3.36.8.3.13");
		// When the extension is absent or is no CertHashExtension, the integrity from the signer
		// check stands; a failed hash check replaces it with INVALID_KEY_CERT_HASH.
		final FlatCertificate flatCertificate = parent.getCertificate();
		/*
		 * If there are no certificate for the request (unknown), the
		 * CertHashExtension can't be verified
		 */
		if (extension instanceof CertHashExtension &&
				flatCertificate instanceof Certificate &&
				!((CertHashExtension) extension).isCertHashValid((Certificate)flatCertificate)) {
			revocationEntry.setIntegrity(SignalReasons.INVALID_KEY_CERT_HASH.getSignal());
			revocationEntry.setIntegrityReason(SignalReasons.INVALID_KEY_CERT_HASH);
		}
		return revocationEntry;
	}

	public VIIRevocationValueEntry() {
	}

	public VIIRevocationValueEntry(
			final VIICertEntry parent,
			final RevocationType revocationType,
			final ANY revocationValue,
			final boolean xkms) {
		this(parent, revocationType, revocationValue, xkms ? SOURCE_XKMS : SOURCE_SIGNATURE);
	}

	/**
	 * Passes the value to the superclass constructor, also stores it under VALUE, and sets the
	 * parent through the superclass.
	 */
	public VIIRevocationValueEntry(
			final VIICertEntry parent,
			final RevocationType revocationType,
			final ANY revocationValue,
			final String source) {
		super(revocationValue);
		super.setParent(parent);
		setType(revocationType);
		setValue(revocationValue);
		setSource(source);
	}

	/**
	 * The lookup key is the base prefix followed by an attribute key, for example RESOURCE_KEYBASE
	 * plus "RevocationType", resolved in the general messages bundle.
	 */
	private static Description generalTypes(final String generalKey) {
		return new LocalizableDescription(null, RESOURCE_KEYBASE + generalKey,
				"de.dalrefen.vii.generalmessages");
	}

	@Override
	public List<Description> getDescriptions() {
		final List<Description> result = new ArrayList<Description>();
		result.add(generalTypes(TYPE));
		result.add(generalTypes(RESPONDER));
		result.add(generalTypes(REASON));
		result.add(generalTypes(TIME));
		result.add(generalTypes(SOURCE));
		throw new RuntimeException("Not implemented");
	}

	public CRLReason getReason() {
		return (CRLReason) get(REASON);
	}

	public void setReason(final CRLReason reason) {
		put(REASON, reason);
	}

	public RevocationType getType() {
		return (RevocationType) get(TYPE);
	}

	public void setValue(Object value) {
		put(VALUE, value);
	}

	public Object getValue() {
		return get(VALUE);
	}

	public void setSource(String source) {
		put(SOURCE, source);
	}

	public String getSource() {
		return (String) get(SOURCE);
	}

	/**
	 * True only when the source equals SOURCE_XKMS; a null source gives false.
	 */
	public boolean isOnlineValue() {
		return SOURCE_XKMS.equals(getSource());
	}

	public void setType(final RevocationType type) {
		put(TYPE, type);
	}

	public String getResponder() {
		return (String) get(RESPONDER);
	}

	public void setResponder(final String responder) {
		put(RESPONDER, responder);
	}

	public Date getRevocationTime() {
		return (Date) get(TIME);
	}

	public void setRevocationTime(final Date revocationTime) {
		put(TIME, revocationTime);
	}

	public Date getProducedTime() {
		return (Date) get(PRODUCED_TIME);
	}

	public void setProducedTime(final Date producedTime) {
		put(PRODUCED_TIME, producedTime);
	}

	@Override
	protected void dumpAttributes(final DumpWriter w)
			throws java.io.IOException {
		// Prints after the superclass attributes; the produced time, source and value are not
		// printed here, and each present attribute goes on its own line.
		super.dumpAttributes(w);

		final String responder = getResponder();
		if (responder != null) {
			w.newLine();
			w.write("responder: ");
			w.write(responder);
		}

		final RevocationType revocationType = getType();
		if (revocationType != null) {
			w.newLine();
			w.write("type: ");
			w.write(revocationType.toString());

		}

		final CRLReason revocationReason = getReason();
		if (revocationReason != null) {
			w.newLine();
			w.write("reason: ");
			w.write(revocationReason.toString());
		}

		final Date revocationTime = getRevocationTime();
		if (revocationTime != null) {
			w.newLine();
			w.write("time: ");
			w.write(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
			.format(revocationTime));
		}
	}
}
