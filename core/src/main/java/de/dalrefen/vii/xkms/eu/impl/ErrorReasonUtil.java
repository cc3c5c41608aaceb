package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.common.EnumUtil;
import de.dalrefen.vii.common.StringUtil;
import de.dalrefen.vii.xkms.eu.ErrorReason;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErrorReasonUtil implements XKMSSchemaEUExtensionConstants  {

	private static final Log LOG = LogFactory.getLog(ErrorReasonUtil.class);

	/**
	 * Converts the Extended error reason enum retrieved from XKMS to internal
	 * representation. This is null-safe and will print an error to the logs if
	 * a non-existent error reason is retrieved. In this case, ErrorReason.UNKNOWN
	 * is returned.
	 * 
	 */
	static public ErrorReason errorReasonForXKMS(String errorReason) {
		String name = null;
		// Only values with the full URI prefix have their suffix converted and looked up. Anything
		// else, including null, leaves name null.
		if (errorReason != null
				&& errorReason.startsWith("http://uri.peppol.eu/xkmsExt/v2#reason")) {
			name = errorReason.substring("http://uri.peppol.eu/xkmsExt/v2#reason".length());
			name = StringUtil.toUpperCaseConstantName(name);
		}
		ErrorReason value = EnumUtil.failsafeValueOf(ErrorReason.class, name);
		// Unmatched input is logged and mapped to UNKNOWN, so callers never get null.
		if (value == null) {
			// Don't return null here, but log an error.
			LOG.error("Cannot find ErrorReasonUtil " + errorReason + ", returning UNKNOWN");
			value = ErrorReason.UNKNOWN;
		}
		return value;
	}

}
