/*
 * Reuses the CMS timestamp parsing of its base class for the timestamps of one PAdES signature.
 * The constructor decodes the signature's revocation information once. fillSignatureEntry then
 * parses the content timestamp and the signature timestamp using those revocation values and
 * stores both in the signature entry. As a parser it never accepts a source, and its parse does
 * nothing.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.ci.BRun;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.pdftoolbox.schema.ecardpades.Timestamp;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.doctype.cms.AbstractCMSParser;
import de.dalrefen.vii.doctype.cms.CMSController;
import de.dalrefen.vii.doctype.cms.CMSDocument;
import de.dalrefen.vii.doctype.cms.CMSDocumentEntry;
import de.dalrefen.vii.doctype.cms.CMSHelper;
import de.dalrefen.vii.doctype.pades.pdftoolbox.PAdESSignature;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

/**
 * PAdESParserHelper merges CMS signature stuff with PAdESSignature.
 */
public class PAdESParserHelper extends AbstractCMSParser<CMSController, CMSDocument, CMSDocumentEntry> {

	private final PAdESSignature signature;
	/**
	 * Stays null when the signature carries no revocation information bytes; it is then passed as
	 * null to timestamp parsing.
	 */
	private RevocationValues collectRevocationValues;

	public PAdESParserHelper(VIIConfiguration config, PAdESSignature signature) throws ParseException {
		super(config);
		this.signature = signature;
		// convert the revocation values from the pades signature
		byte[] revInfoBytes = signature.getRevocationInfoChoices();
		// Decoding is attempted only when bytes are present.
		if (revInfoBytes != null) {
			RevocationInfoChoices revInfos = new RevocationInfoChoices(BRun.create(new BSource(revInfoBytes)), false);
			collectRevocationValues = CMSHelper.collectRevocationValues(revInfos, null);
		}
	}

	public void fillSignatureEntry(PAdESSignatureEntry sigEntry)
			throws NoSuchAlgorithmException, ParseException, IOException, GeneralSecurityException {
		// Either setter may receive null when the signature has no such timestamp.
		sigEntry.setContentTimestamp(getContentTimestamp());
		sigEntry.setSignatureTimestamp(getSignatureTimestamp());
	}

	@Override
	public boolean canOpen(SourceDocument source) {
		// Never claims a source; PAdESParser builds this class directly for one signature.
		return false;
	}

	@Override
	public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
	}

	private VIITimestampSignatureEntry getContentTimestamp() throws ParseException, NoSuchAlgorithmException, IOException, GeneralSecurityException {
		return parseTimestamp(signature.getContentTimestamp());
	}

	private VIITimestampSignatureEntry parseTimestamp(Timestamp timestamp) throws ParseException, IOException, GeneralSecurityException, NoSuchAlgorithmException {

		// A missing timestamp yields null instead of an entry.
		if (timestamp != null) {
			BSource bSource = new BSource(timestamp.getTimestampToken());
			SignatureTimeStampToken sigTST = new SignatureTimeStampToken(bSource);
			VIITimestampSignatureEntry timestampSigEntry = parseTimestampInternal(collectRevocationValues, sigTST);
			// Boolean.TRUE.equals treats a null check result like false, so an unknown result is
			// reported as a message digest mismatch.
			if (Boolean.TRUE.equals(timestamp.isMathCheckValid())) {
				timestampSigEntry.setMatchingSignalReason(SignalReasons.VALID);
			} else {
				timestampSigEntry.setMatchingSignalReason(SignalReasons.LEVELT_INVALID_MESSAGE_DIGEST_DONTMATCH);
			}
			return timestampSigEntry;
		}
		return null;
	}

	private VIITimestampSignatureEntry getSignatureTimestamp() throws NoSuchAlgorithmException, ParseException, IOException, GeneralSecurityException {

		return parseTimestamp(signature.getSignatureTimestamp());
	}

}
