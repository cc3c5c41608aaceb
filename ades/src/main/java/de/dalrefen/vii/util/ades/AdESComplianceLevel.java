/*
 * Compliance levels a signature can declare; LT gates extra LTV checks.
 */
package de.dalrefen.vii.util.ades;

public enum AdESComplianceLevel {
	NONE,
	B,
	T,
	LT,
	LTV;
}
