/*
 * Pairs an ErrorReason with an optional free-text detail and exposes both as a Description. The
 * caption and keys come from the reason alone, while the description joins the reason's localized
 * text with the detail.
 */
package de.dalrefen.vii.xkms.eu;

import de.dalrefen.vii.common.Description;

import java.util.Locale;
import java.util.MissingResourceException;

public class ErrorReasonMessage implements Description {

	public ErrorReason reason;
	public String detailMessage;
	
	@Override
	public String getCaptionKey() { return reason.getCaptionKey();}
	@Override
	public String getDescriptionKey() { return reason.getDescriptionKey(); }

	
	public ErrorReasonMessage(ErrorReason r, String detailMsg) {
		reason = r;
		detailMessage = detailMsg;		
	}
	
	@Override
	public String toString() {
		return reason + ": " + detailMessage; 
	}
	
	@Override
	public boolean hasCaption() { 
		return reason.hasCaption();
	}
	
	@Override
	public String getCaption(Locale l) throws MissingResourceException {
		return reason.getCaption(l);
	}

	@Override
	public boolean hasDescription() { 
		// A detail message alone is enough for a description to exist, even when the reason is
		// null.
		return (reason!=null && reason.hasDescription()) || (detailMessage!=null); 
	}

	@Override
	public String getDescription(Locale l) throws MissingResourceException {
		// With reason text X and detail D the result is "X: D"; with only D it is ": D", keeping
		// the separator.
		StringBuffer sb = new StringBuffer();
		if(reason!=null && reason.hasDescription())
			sb.append(reason.getDescription(l));
		
		if(detailMessage != null)
			sb.append(": " + detailMessage);
		
		return sb.toString();
	}
}
