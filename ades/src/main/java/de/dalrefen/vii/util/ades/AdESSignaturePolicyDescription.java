/*
 * Wraps a signature policy's text as a description. The SignaturePolicyId constructor stores the
 * policy's display text, and getDescription returns it unchanged for any locale.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.ci.asn1.cms.SignaturePolicyId;

import java.util.Locale;
import java.util.MissingResourceException;

public class AdESSignaturePolicyDescription extends AbstractAdESDescription {
	private String policy;
	public AdESSignaturePolicyDescription(SignaturePolicyId policy) {
		this(policy.getDisplayText());
	}
	public AdESSignaturePolicyDescription(String policy) {
		super("de.dalrefen.vii.util.ades.description.AdESSignaturePolicy");
		this.policy = policy;
	}
	/**
	 * False only when the stored text is null.
	 */
	public boolean hasDescription() {
		return policy != null;
	}
	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return policy;
	}


}
