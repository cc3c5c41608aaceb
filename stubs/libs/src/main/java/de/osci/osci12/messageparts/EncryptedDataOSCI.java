/* Stand-in for the OSCI 1.2 library (not available): an xenc:EncryptedData of a message; never decrypted. */
package de.osci.osci12.messageparts;

import java.security.cert.X509Certificate;

public class EncryptedDataOSCI {

	private final X509Certificate[] readerCertificates;

	public EncryptedDataOSCI(X509Certificate[] readerCertificates) {
		this.readerCertificates = readerCertificates;
	}

	/**
	 * @return the certificates the content encryption key is encrypted for (one per xenc:EncryptedKey whose
	 *         KeyInfo names a certificate); empty if none is named
	 */
	public X509Certificate[] getReaderCertificates() {
		return readerCertificates.clone();
	}
}
