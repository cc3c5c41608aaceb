/*
 * Checked exception that carries only a message about a compliance-level problem.
 */
package de.dalrefen.vii.doctype.cades;

public class ComplianceLevelException extends Exception {

	public ComplianceLevelException(String message) {
		super(message);
	}
}
