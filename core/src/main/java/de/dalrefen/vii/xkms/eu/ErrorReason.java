/*
 * Lists the error reasons an XKMS result can report and makes each one a Description. Every call
 * is forwarded to a LocalizableDescription that the constructor builds from the constant name and
 * the generalmessages bundle.
 */
package de.dalrefen.vii.xkms.eu;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.util.Locale;
import java.util.MissingResourceException;

public enum ErrorReason implements Description {

	OPAQUE_CLIENT_DATA_TOO_LONG,
	TRUST_CENTER_NOT_REACHABLE,
	WRONG_CERTIFICATE_FORMAT,
	WRONG_TIME_INSTANT,
	UNKNOWN_CA, SIGNATURE_KEY_TOO_SHORT, 
	NEXT_RESPONDER_IN_CHAIN_NOT_REACHED, RESPONDER_CHAIN_LOOP, UNKNOWN, NOT_UNDERSTOOD, REVOCATION_STATUS_NO_LONGER_PROVIDED, 
	CERT_QUALITY_NOT_CONSISTENT;

	/**
	 * Assigned only in the constructor, once for each constant.
	 */
	private Description delegate;
	
	@Override
	public String getCaptionKey() { return delegate.getCaptionKey();}
	@Override
	public String getDescriptionKey() { return delegate.getDescriptionKey(); }

	
	ErrorReason() {
		// UNKNOWN_CA, for example, looks up general.xkmserrorreason.UNKNOWN_CA, so renaming a
		// constant means updating the bundle too.
		String keyBase = "general.xkmserrorreason.";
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
