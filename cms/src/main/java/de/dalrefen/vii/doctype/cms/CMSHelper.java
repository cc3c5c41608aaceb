/*
 * Static helpers for CMS verification. One path gathers OCSP responses from a SignedData's
 * revocation info choices and merges them with values collected earlier. The other checks a
 * timestamp's message imprint against the timestamped bytes and records the outcome on the
 * timestamp entry.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.crl.OtherRevocationInfoFormat;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoice;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;

public final class CMSHelper {

	/**
	 * not instantiable
	 */
	private CMSHelper() {
	}

	/**
	 * 
	 * @param previousCollectedRevocationValues
	 *            may be null
	 */
	public static RevocationValues collectRevocationValues(
			SignedData signedData,
			RevocationValues previousCollectedRevocationValues)
			throws ParseException {
		// getCRLs returns the revocation info choices, which the overload below scans for OCSP
		// data as well as CRLs.
		RevocationInfoChoices choices = signedData.getCRLs();
		return collectRevocationValues(choices,
				previousCollectedRevocationValues);
	}

	/**
	 * Collects the OCSP responses found in the given revocation info choices
	 * and merges them with the previously collected values.
	 */
	public static RevocationValues collectRevocationValues(
			RevocationInfoChoices revocationInfoChoices,
			RevocationValues previousCollectedRevocationValues)
			throws ParseException {
		// Stays null when there are no choices, so merge then receives only the previously
		// collected values.
		RevocationValues collectedRevocationValues = null;
		if (revocationInfoChoices != null) {
			collectedRevocationValues = new RevocationValues();
			Iterator<RevocationInfoChoice> iterator = revocationInfoChoices
					.iterator();
			while (iterator.hasNext()) {
				RevocationInfoChoice choice = iterator.next();
				// Only OtherRevocationInfoFormat choices contribute. An OCSPResponse wrapper adds
				// its basic response when one is present, and a bare BasicOCSPResponse is added
				// directly. For example, one CRL plus two OCSPResponses, one of them without a
				// basic response, collects one OCSP value.
				if (OtherRevocationInfoFormat.class.isInstance(choice)) {
					Object otherRevocationInfo = OtherRevocationInfoFormat.class
							.cast(choice).getOtherRevInfo();
					if (OCSPResponse.class.isInstance(otherRevocationInfo)) {
						BasicOCSPResponse basicOCSPResponse = OCSPResponse.class
								.cast(otherRevocationInfo)
								.getBasicOCSPResponse();
						if (basicOCSPResponse != null) {
							collectedRevocationValues.getOcspVals().add(
									basicOCSPResponse);
						}
					}
					if (BasicOCSPResponse.class.isInstance(otherRevocationInfo)) {
						collectedRevocationValues
								.getOcspVals()
								.add(BasicOCSPResponse.class
										.cast(otherRevocationInfo));
					}
				} else if (CertificateList.class.isInstance(choice)) {
					// CRLs are not collected
				}
			}
		}
		return RevocationValues.merge(collectedRevocationValues,
				previousCollectedRevocationValues);
	}

	/**
	 * Compares the message imprint of the given timestamp with the (optionally
	 * digested) timestamped bytes and sets the matching signal reason on the
	 * timestamp entry.
	 */
	public static void checkTimeStampReference(
			VIITimestampSignatureEntry timestampSigEntry,
			byte[] timestampedBytes, boolean digest)
			throws NoSuchAlgorithmException {
		// A null entry is ignored, and no reason is set.
		if (timestampSigEntry != null) {
			MessageImprint messageImprint = timestampSigEntry
					.getMessageImprint();
			if (messageImprint != null) {
				byte[] hashedTimeStampImprint = messageImprint
						.getHashedMessage().getOctets();
				byte[] digestValue = timestampedBytes;
				// When digest is true, the bytes are hashed with the algorithm named in the
				// imprint, and getInstance throws NoSuchAlgorithmException if the runtime lacks
				// that algorithm. When digest is false, the caller must pass the already-hashed
				// value.
				if (digest) {
					MessageDigest messageDigest = MessageDigest
							.getInstance(messageImprint.getHashAlgorithm()
									.getJCAName());
					digestValue = messageDigest.digest(timestampedBytes);
				}
				// Comparison is byte by byte: a value that differs from the imprint in any byte or
				// in length gives LEVELT_INVALID_MESSAGE_DIGEST_DONTMATCH, and an exact match
				// gives VALID.
				if (!Arrays.equals(digestValue, hashedTimeStampImprint)) {
					timestampSigEntry
							.setMatchingSignalReason(SignalReasons.LEVELT_INVALID_MESSAGE_DIGEST_DONTMATCH);
				} else {
					timestampSigEntry.setMatchingSignalReason(SignalReasons.VALID);
				}
			} else {
				// no message imprint found, so no check possible
				timestampSigEntry
						.setMatchingSignalReason(SignalReasons.LEVELT_INDETERMINATE_MESSAGE_DIGEST_CHECK_IMPOSSIBLE);
			}
		}
	}
}
