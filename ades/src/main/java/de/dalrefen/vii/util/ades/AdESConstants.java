/*
 * Shared AdES constants, including resource bundle keys and two switches read from system
 * properties.
 */
package de.dalrefen.vii.util.ades;

interface AdESConstants {


	/**
	 * As interface fields, all of these are implicitly public static final.
	 */
	String KEY_TEST_ADES = "testAdES";

	/**
	 * Read once when the interface is initialized, so changing the property later has no effect.
	 * Only "true" in any letter case enables it; absent means false.
	 */
	boolean VALUE_TEST_ADES = Boolean.parseBoolean(System
			.getProperty(KEY_TEST_ADES, Boolean.FALSE.toString()));

	String KEY_TEST_ADES_DUMMIES_ONLY = "testAdESdummiesOnly";

	/**
	 * Only consulted by AbstractAdESSignatureEntry when VALUE_TEST_ADES is also true; on its own
	 * it changes nothing there.
	 */
	boolean VALUE_TEST_ADES_DUMMIES_ONLY = Boolean.parseBoolean(System
			.getProperty(KEY_TEST_ADES_DUMMIES_ONLY, Boolean.FALSE.toString()));

	/** resource bundle basename for the AdES resource bundle */
	String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.util.ades.ades_messages";

	/** key for 'commitment type indication' elements */
	String MSG_COMMITMENT_TYPE_INDICATION = "de.dalrefen.vii.util.ades."
			+ "description.AdESCommitmentTypeIndication";

	/** key for "signature policy" elements */
	String MSG_SIGNATURE_POLICY = "de.dalrefen.vii.util.ades."
			+ "description.AdESSignaturePolicy";

	/** key for 'signer location' elements */
	String MSG_SIGNER_LOCATION = "de.dalrefen.vii.util.ades."
			+ "description.AdESSignerLocation";

	/**
	 * Message keys from here down are resolved against RESOURCE_BUNDLE_BASENAME, either as
	 * description captions or as signal reason texts.
	 */
	String MSG_CERTHASH_DOESNOTMATCH = "de.dalrefen.vii.util.ades" +
			".signalreason.CertHashDoesNotMatch";

	String MSG_COMPLIANCE_LEVEL = "de.dalrefen.vii.util.ades." +
			"description.AdESComplianceLevel";

	String MSG_SIGNATURE_FORMAT = "de.dalrefen.vii.util.ades." +
			"description.AdESSignatureForm";

	String MSG_XKMS_FAILED_LT_TSL = "de.dalrefen.vii.util.ades." +
			"signalreason.XkmsFailed_LT_TSL";

	String MSG_XKMS_FAILED_LT_NOTC = "de.dalrefen.vii.util.ades." +
			"signalreason.XkmsFailed_LT_NOTC";

	String MSG_XKMS_FAILED_LT_OCSP_INVALID = "de.dalrefen.vii.util.ades." +
			"signalreason.XkmsFailed_LT_OCSP_INVALID";
}
