package de.dalrefen.vii.xkms;

/**
 * Signals that an XKMS request could not be answered; the request turns it into an erroneous
 * response.
 */
public class XKMSException extends Exception {

	private static final long serialVersionUID = 1L;

	public XKMSException(String msg) {
		super(msg);
	}

	public XKMSException(String msg, Throwable e) {
		super(msg, e);
	}

}
