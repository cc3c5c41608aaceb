/*
 * Picks the algorithm catalogue usage for a given instant and purpose. A certificate signature
 * purpose selects a certificate usage, and every other purpose selects a data usage.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.InstantOfTimeType;
import bos.vr.profile.v1_3.core.PurposeType;

import de.dalrefen.algorithm_catalog.Usage;

public class UsageUtil {

	public static Usage create(InstantOfTimeType inst, PurposeType purpose) {
		// Only application time selects signing usages; any other instant, including null, is
		// treated as verification.
		if (InstantOfTimeType.APPLICATIONTIME.equals(inst)) {
			return createForApplication(purpose);
		} else {
			return createForVerification(purpose);
		}
	}

	private static Usage createForApplication(PurposeType purpose) {
		// A null purpose falls to the data branch.
		if (PurposeType.CERTIFICATESIGNATURE.equals(purpose)) {
			return Usage.SIGN_CERTIFICATE;
		} else {
			return Usage.SIGN_DATA;
		}
	}
	
	private static Usage createForVerification(PurposeType purpose) {
		if (PurposeType.CERTIFICATESIGNATURE.equals(purpose)) {
			return Usage.VERIFY_CERTIFICATE_SIGNATURE;
		} else {
			return Usage.VERIFY_DATA_SIGNATURE;
		}
	}
}
