/*
 * Lists the validation schemes, such as OCSP or CRL, and makes each one a Description by
 * forwarding every call to a LocalizableDescription created per constant in the constructor.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

public enum ValidationScheme implements Description{
	LOCAL,
	OCSP,
	OCSP_COMMON_PKI,
	CRL,
	CRLLDAP,
	LDAP,
	NONE,
	UNKNOWN;
	
	private Description delegate;
	
	@Override
	public String getCaptionKey() { return delegate.getCaptionKey();}
	@Override
	public String getDescriptionKey() { return delegate.getDescriptionKey(); }

	
	ValidationScheme()  {
		// The key is this prefix plus the constant name, so OCSP_COMMON_PKI maps to
		// general.validationscheme.OCSP_COMMON_PKI, and a renamed constant needs a matching bundle
		// entry.
		String keyBase = "general.validationscheme."; //$NON-NLS-1$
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
