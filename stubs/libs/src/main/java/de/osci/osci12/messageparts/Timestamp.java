/* Stand-in for the OSCI 1.2 library (not available): a time of the process card, plain or an RFC 3161 time-stamp token. */
package de.osci.osci12.messageparts;

import java.security.cert.X509Certificate;
import java.util.Date;

public class Timestamp {

	private final Date date;
	private final X509Certificate certificate;

	public Timestamp(Date date, X509Certificate certificate) {
		this.date = date;
		this.certificate = certificate;
	}

	private Timestamp() {
		this(null, null);
	}

	/**
	 * @return the plain time, or the genTime of a cryptographic time-stamp
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @return the signer certificate contained in a cryptographic time-stamp; null for a plain time or a token
	 *         without it
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}
}
