/*
 * Lists the assurance levels of a certificate service provider and makes each one a Description.
 * Every call is forwarded to a LocalizableDescription that the constructor builds from the
 * constant name and the generalmessages bundle.
 */
package de.dalrefen.vii.xkms.eu;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

public enum CSPAssurance implements Description {
	UNKNOWN,
	NONE,
	INDEPENDENT_DOCUMENT_REVIEW,
	INTERNAL_COMPLIANCE_AUDIT,
	SUPERVISION_WITHOUT_COMPLIANCE_AUDIT,
	EXTERNAL_COMPLIANCE_AUDIT,
	EXTERNAL_COMPLIANCE_AUDIT_CERTIFIED,	
	SUPERVISION_WITH_EXTERNAL_COMPLIANCE_AUDIT,
	ACCREDITATION_WITH_EXTERNAL_COMPLIANCE_AUDIT;
	
	/**
	 * Assigned only in the constructor, once for each constant.
	 */
	private Description delegate;
	
	@Override
	public String getCaptionKey() { return delegate.getCaptionKey();}
	@Override
	public String getDescriptionKey() { return delegate.getDescriptionKey(); }

	
	CSPAssurance() {
		// EXTERNAL_COMPLIANCE_AUDIT, for example, looks up
		// general.cspassurance.EXTERNAL_COMPLIANCE_AUDIT, so renaming a constant changes its
		// bundle key.
		String keyBase = "general.cspassurance.";
		delegate=new LocalizableDescription(null, keyBase + name(), "de.dalrefen.vii.generalmessages");
	}
	
	@Override
	public boolean hasCaption() { 
		return delegate.hasCaption();
	}
	
	@Override
	public String getCaption(Locale l) throws MissingResourceException {
		return delegate.getCaption(l);
	}

	@Override
	public boolean hasDescription() { 
		return delegate.hasDescription(); 
	}

	@Override
	public String getDescription(Locale l) throws MissingResourceException {
		return delegate.getDescription(l);
	}
	
}
