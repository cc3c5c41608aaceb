/* Stand-in for the maker's ASN.1 library (not available): quality levels of certificates. */
package de.dalrefen.ci;

/**
 * Quality level of a certificate. The order of the constants is behaviour: callers compare
 * ordinals, and everything from QCPPLUS on counts as qualified.
 */
public enum QLevel {
	NONE,
	UNKNOWN,
	LOW,
	LCP,
	NCP,
	NCPPLUS,
	SEAL,
	QCP,
	QCPSEAL,
	QCP_ACCREDITED,
	QCPPLUS,
	QCPPLUSSEAL,
	QCPPLUS_ACCREDITED,
	QCPPLUS_DE,
	QCPPLUSSEAL_DE,
	QCPPLUS_DE_ACCREDITED
}
