package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.common.EnumUtil;
import de.dalrefen.vii.common.StringUtil;
import de.dalrefen.vii.xkms.ValidationScheme;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidationSchemeUtil implements XKMSSchemaEUExtensionConstants {

	private static final Log LOG = LogFactory.getLog(ValidationSchemeUtil.class);

	/**
	 * Converts the Extended validation scheme enum retrieved from XKMS to internal
	 * representation. This is null-safe and will print an error to the logs if
	 * a non-existent validation scheme is retrieved. In this case,
	 * ValidationScheme.UNKNOWN is returned.
	 * 
	 */
	static public ValidationScheme validationSchemeForXKMS(String validateScheme) {
		String name = null;
		// Only values with the full URI prefix have their suffix converted and looked up. Anything
		// else, including null, leaves name null.
		if (validateScheme != null
				&& validateScheme.startsWith("http://uri.peppol.eu/xkmsExt/v2#valScheme")) {
			name = validateScheme.substring("http://uri.peppol.eu/xkmsExt/v2#valScheme".length());
			name = StringUtil.toUpperCaseConstantName(name);
		}
		ValidationScheme value = EnumUtil.failsafeValueOf(ValidationScheme.class, name);
		// Unmatched input is logged and mapped to UNKNOWN, so callers never get null.
		if (value == null) {
			// Don't return null here, but log an error.
			LOG.error("Cannot find ValidationScheme " + validateScheme + ", returning UNKNOWN");
			value = ValidationScheme.UNKNOWN;
		}
		return value;
	}

}
