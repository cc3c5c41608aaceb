/*
 * Wraps a signature format name as a description. hasDescription reports whether a name was given,
 * and getDescription returns that stored name unchanged for any locale.
 */
package de.dalrefen.vii.util.ades;

import java.util.Locale;
import java.util.MissingResourceException;

public class AdESSignatureFormatDescription extends AbstractAdESDescription {
	private String signatureFormat;
	public AdESSignatureFormatDescription(AdESSignatureFormat format) {
		this(format.name());
	}
	public AdESSignatureFormatDescription(String signatureFormat) {
		super("de.dalrefen.vii.util.ades.description.AdESSignatureForm");
		this.signatureFormat = signatureFormat;
	}
	/**
	 * False only when the string constructor was given null.
	 */
	public boolean hasDescription() {
		return signatureFormat != null;
	}
	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return signatureFormat;
	}

}
