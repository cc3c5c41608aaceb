/*
 * Subclasses IOException, so deserialize methods can throw it without wrapping; it carries a
 * message, a cause or both.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class VIIDeserializationException extends IOException {

	private static final long serialVersionUID = 1L;

	public VIIDeserializationException(String msg) {
		super(msg);
	}

	public VIIDeserializationException(Throwable e) {
		super(e);
	}

	public VIIDeserializationException(String msg, Throwable e) {
		super(msg, e);
	}

	/**
	 * Builds a message from the token names, for example "invalid json token: expected
	 * START_OBJECT, is START_ARRAY".
	 */
	public VIIDeserializationException(JsonToken expected, JsonToken actual) {
		super("invalid json token: expected " + expected + ", is " + actual);
	}

}
