package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Description;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The commitment types of ETSI TS 101 733 / 101 903, known by their CAdES OID, their XAdES identifier URI or their
 * name (as a PAdES signing reason may give it).
 */
public enum AdESCommitmentTypeIndication implements Description {
	PROOF_OF_ORIGIN("1", "ProofOfOrigin"),
	PROOF_OF_RECEIPT("2", "ProofOfReceipt"),
	PROOF_OF_DELIVERY("3", "ProofOfDelivery"),
	PROOF_OF_SENDER("4", "ProofOfSender"),
	PROOF_OF_APPROVAL("5", "ProofOfApproval"),
	PROOF_OF_CREATION("6", "ProofOfCreation");

	private static final String OID_BASE = "1.2.840.113549.1.9.16.6.";
	private static final String URI_BASE = "http://uri.etsi.org/01903/v1.2.2#";
	private static final String KEY_BASE = "de.dalrefen.vii.util.ades.commitment.";

	private final String oid;
	private final String typeName;

	AdESCommitmentTypeIndication(String oidSuffix, String typeName) {
		this.oid = OID_BASE + oidSuffix;
		this.typeName = typeName;
	}

	/**
	 * @return the commitment type for an OID (also as "urn:oid:" URN), an identifier URI or a name, or null if the
	 *         string names none of them
	 */
	public static AdESCommitmentTypeIndication forString(String commitment) {
		if (commitment == null) {
			return null;
		}
		String value = commitment.trim();
		for (AdESCommitmentTypeIndication indication : values()) {
			if (value.equals(indication.oid) || value.equalsIgnoreCase("urn:oid:" + indication.oid)
					|| value.equals(URI_BASE + indication.typeName) || value.equalsIgnoreCase(indication.typeName)) {
				return indication;
			}
		}
		return null;
	}

	@Override
	public boolean hasCaption() {
		return true;
	}

	@Override
	public String getCaptionKey() {
		return AdESConstants.MSG_COMMITMENT_TYPE_INDICATION;
	}

	@Override
	public String getDescriptionKey() {
		return KEY_BASE + typeName;
	}

	@Override
	public String getCaption(Locale locale) throws MissingResourceException {
		return ResourceBundle.getBundle(AdESConstants.RESOURCE_BUNDLE_BASENAME, locale).getString(getCaptionKey());
	}

	@Override
	public boolean hasDescription() {
		return true;
	}

	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return ResourceBundle.getBundle(AdESConstants.RESOURCE_BUNDLE_BASENAME, locale).getString(getDescriptionKey());
	}
}
