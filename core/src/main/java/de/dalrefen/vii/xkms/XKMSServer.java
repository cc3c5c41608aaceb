/*
 * Declares an XKMS server that validates sets of certificate/date pairs, exposing its URL, signing
 * certificate, online state and an adjustable maximum compound request size.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.validate.CertificateDatePair;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface XKMSServer {
	public static final int DEFAULT_COMPOUNDREQUEST_SIZE_MAXIMUM = 20;

	String getURL();

	Certificate getSignatureCertificate();

	boolean isOnline();

	XKMSValidateResponse validate(Set<CertificateDatePair> certs) throws IOException, XKMSException;

	/**
	 * Declared to throw IllegalArgumentException for a size it rejects.
	 */
	void setCompoundRequestSizeMaximum(int size)
			throws IllegalArgumentException;

	int getCompoundRequestSizeMaximum();

	List<XKMSValidateResponse> validate2(Set<CertificateDatePair> newCerts)
			throws IOException, XKMSException;
}
