/*
 * Holds a one-line signer location text for display. The SignerLocation constructor joins
 * locality, each postal address line and country, in that order, and getDescription returns the
 * stored text for any locale.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.ci.asn1.cms.SignerLocation;

import java.util.Locale;
import java.util.MissingResourceException;

public class AdESSignerLocationDescription extends AbstractAdESDescription {
	private String signerLocation;
	public AdESSignerLocationDescription(SignerLocation signerLocation) {
		this(getDisplayText(signerLocation));
	}
	public AdESSignerLocationDescription(String signerLocation) {
		super("de.dalrefen.vii.util.ades.description.AdESSignerLocation");
		this.signerLocation = signerLocation;
	}

	/**
	 * A null locality or country is skipped, and postal lines are read by index from 0 to the
	 * count. With no parts the result is empty, not null, so hasDescription is still true.
	 */
	private static String getDisplayText(SignerLocation signerLocation) {
		final StringBuilder sb = new StringBuilder();
		if (signerLocation.getLocalityNameAsString() != null) {
			sb.append(signerLocation.getLocalityNameAsString());
			sb.append(", ");
		}
		for (int i = 0 ; i < signerLocation.getPostalAddressCount(); ++i) {
			sb.append(signerLocation.getPostalAddressAsString(i));
			sb.append(", ");
		}
		if (signerLocation.getCountryNameAsString() != null) {
			sb.append(signerLocation.getCountryNameAsString());
			sb.append(", ");
		}
		String signerLocationAsString = sb.toString();
		// Each part ends with ", ", so only the last one is cut: locality "A" and country "B"
		// build "A, B, " and return "A, B".
		if (signerLocationAsString.endsWith(", ")) {
			signerLocationAsString = signerLocationAsString.substring(0, signerLocationAsString.length()-2);
		}
		return signerLocationAsString;
	}
	public boolean hasDescription() {
		return signerLocation != null;
	}
	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return signerLocation;
	}
}
