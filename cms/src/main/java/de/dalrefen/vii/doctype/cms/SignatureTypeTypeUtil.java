/*
 * Maps the detached flag to the schema's signature type: true gives detached, and false gives
 * enveloped.
 */
package de.dalrefen.vii.doctype.cms;

import bos.vr.profile.v1_3.cms.SignatureTypeType;

public class SignatureTypeTypeUtil {
	public static SignatureTypeType valueOf(boolean isDetached) {
		if(isDetached) {
			return SignatureTypeType.SIGNATURETYPE_DETACHED;
		}
		return SignatureTypeType.SIGNATURETYPE_ENVELOPED;
	}
}
