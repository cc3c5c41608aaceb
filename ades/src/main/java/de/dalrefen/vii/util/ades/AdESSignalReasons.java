package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

/**
 * All four reasons use Signal.NONE with ordinals 42 to 45. Their texts come from the AdES resource
 * bundle.
 */
public class AdESSignalReasons {

	/**
	 * validation reason indicating that a hash in the SigningCertificate
	 * attribute does not match the actual certificate
	 */
	public static final SignalReason CERTHASH_DOESNOTMATCH = create(
			Signal.NONE, 42, AdESConstants.MSG_CERTHASH_DOESNOTMATCH);

	/* Validation reasons for LT */
	public static final SignalReason XKMS_FAILED_LT_OCSP_INVALID = create(
			Signal.NONE, 43, AdESConstants.MSG_XKMS_FAILED_LT_OCSP_INVALID);

	public static final SignalReason XKMS_FAILED_LT_NOTC = create(Signal.NONE,
			44, AdESConstants.MSG_XKMS_FAILED_LT_NOTC);
	public static final SignalReason XKMS_FAILED_LT_TSL = create(Signal.NONE,
			45, AdESConstants.MSG_XKMS_FAILED_LT_TSL);

	private static SignalReason create(Signal sg, int ord, String signalReasonKey) {
		return SignalReason.newInstance(sg, ord, signalReasonKey, AdESConstants.RESOURCE_BUNDLE_BASENAME);
	}
}
