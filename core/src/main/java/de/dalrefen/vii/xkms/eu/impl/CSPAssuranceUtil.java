package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.common.EnumUtil;
import de.dalrefen.vii.common.StringUtil;
import de.dalrefen.vii.xkms.eu.CSPAssurance;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CSPAssuranceUtil implements XKMSSchemaEUExtensionConstants {

	private static final Log LOG = LogFactory.getLog(CSPAssuranceUtil.class);

	/**
	 * Converts CSP Assurance retrieved from XKMS to internal representation.
	 * This is null-safe and will print an error to the logs if a non-existent
	 * CSP Assurance is retrieved from XKMS. In this case, CSPAssurance.UNKNOWN
	 * will be returned.
	 * 
	 */
	static public CSPAssurance cspAssuranceForXKMS(String cspAssurance) {
		String name = null;
		// Only values with the full URI prefix have their suffix converted and looked up. Anything
		// else, including null, leaves name null.
		if (cspAssurance != null
				&& cspAssurance.startsWith("http://uri.peppol.eu/xkmsExt/v2#CSPAssurance")) {
			name = cspAssurance.substring("http://uri.peppol.eu/xkmsExt/v2#CSPAssurance".length());
			name = StringUtil.toUpperCaseConstantName(name);
		}
		CSPAssurance value = EnumUtil.failsafeValueOf(CSPAssurance.class, name);
		// Unmatched input is logged and mapped to UNKNOWN, so callers never get null.
		if (value == null) {
			// Don't return null here, but log an error.
			LOG.error("Cannot find CSPAssurance " + cspAssurance + ", returning UNKNOWN");
			value = CSPAssurance.UNKNOWN;
		}
		return value;
	}

}
