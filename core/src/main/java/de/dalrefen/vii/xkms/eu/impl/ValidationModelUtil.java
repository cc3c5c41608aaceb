package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.common.EnumUtil;
import de.dalrefen.vii.common.StringUtil;
import de.dalrefen.vii.xkms.ValidationModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidationModelUtil implements XKMSSchemaEUExtensionConstants {

		private static final Log LOG = LogFactory.getLog(ValidationModelUtil.class);

		/**
		 * Converts the Extended validate model enum retrieved from XKMS to
		 * internal representation. This is null-safe and will print an error to
		 * the logs if a non-existent validate model is retrieved. In this case,
		 * ValidationModel.UNKNOWN is returned.
		 * 
		 */
		static public ValidationModel validationModelForXKMS(String validateModel) {
			String name = null;
			if (validateModel != null
					&& validateModel.startsWith("http://uri.peppol.eu/xkmsExt/v2#valModel")) {
				name = validateModel.substring("http://uri.peppol.eu/xkmsExt/v2#valModel".length());
				name = StringUtil.toUpperCaseConstantName(name);
			}
			ValidationModel value = EnumUtil.failsafeValueOf(ValidationModel.class,
					name);
			// Unmatched input is logged and mapped to UNKNOWN, so callers never get null.
			if (value == null) {
				// Don't return null here, but log an error.
				LOG.error("Cannot find ValidationModel " + validateModel + ", returning UNKNOWN");
				value = ValidationModel.UNKNOWN;
			}
			return value;
		}

}
