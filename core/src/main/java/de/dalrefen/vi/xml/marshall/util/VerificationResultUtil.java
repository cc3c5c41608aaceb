/*
 * Turns a signal into a report verification result whose status comes from StatusEnumUtil.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vii.common.Signal;

public class VerificationResultUtil {
	public static VerificationResult getFor(Signal signal) {
		// Null and NONE produce no result at all, rather than a result without a status.
		if (signal == null || Signal.NONE == signal) {
			return null;
		}
		VerificationResult result = MarshallingConstants.CORE_FACTORY.createVerificationResult();
		result.setStatus(StatusEnumUtil.forSignal(signal));
		return result;
	}
}
