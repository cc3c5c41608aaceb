/*
 * Lists the validation models and makes each one a Description by forwarding every call to a
 * LocalizableDescription that the constructor builds from the constant's name.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

public enum ValidationModel implements Description {
	PKIX,
	CHAIN,
	ESCAPE_ROUTE,
	UNKNOWN;
	
	private final Description delegate;
	
	@Override
	public String getCaptionKey() { return delegate.getCaptionKey();}
	@Override
	public String getDescriptionKey() { return delegate.getDescriptionKey(); }

	
	ValidationModel() {
		// The key is this prefix plus name(), so PKIX looks up general.validationmodel.PKIX in the
		// generalmessages bundle, and renaming a constant changes the key it needs.
		String keyBase = "general.validationmodel."; //$NON-NLS-1$
		delegate=new LocalizableDescription(null, keyBase + name(), "de.dalrefen.vii.generalmessages");   //$NON-NLS-1$
	}
	
	@Override
	public boolean hasCaption() { 
		return delegate.hasCaption();
	}
	
	@Override
	public String getCaption(Locale locale) throws MissingResourceException{
		return delegate.getCaption(locale);
	}

	@Override
	public boolean hasDescription() { 
		return delegate.hasDescription(); 
	}

	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return delegate.getDescription(locale);
	}
}
