/*
 * A checked exception that carries a SignalReason alongside the message. longTermValidationProcess
 * reads that reason back with getReason and maps it to a current-time status.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.vii.common.SignalReason;

import java.util.Locale;

public class ValidationException extends Exception {

	private final SignalReason reason;

	public ValidationException(SignalReason reason, String message) {
		super(message);
		this.reason = reason;
	}

	public ValidationException(SignalReason reason, Throwable e) {
		super(e);
		this.reason = reason;
	}

	public ValidationException(SignalReason reason, String message,
			Throwable e) {
		super(message, e);
		this.reason = reason;
	}

	public SignalReason getReason() {
		return reason;
	}

	/**
	 * appends the localized description of the SignalReason
	 */
	@Override
	public String toString() {
		// Calls getDescription on reason, so toString needs a non-null reason.
		return super.toString() + " (" + reason.getDescription(Locale.getDefault()) + ")";
	}
}
