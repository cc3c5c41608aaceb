/*
 * Subclasses IOException to signal serialization failures, carrying a message, a cause or both.
 */
package de.dalrefen.vii.doctype.serialize;

import java.io.IOException;

public class VIISerializationException extends IOException {

	private static final long serialVersionUID = 1L;

	public VIISerializationException(String msg) {
		super(msg);
	}

	public VIISerializationException(Throwable e) {
		super(e);
	}

	public VIISerializationException(String msg, Throwable e) {
		super(msg, e);
	}

}
