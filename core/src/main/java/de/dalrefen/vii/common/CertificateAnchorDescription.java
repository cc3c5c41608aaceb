/*
 * Describes a certificate anchor. When a certificate is present, getAnchorDescription reports it
 * by its subject common name and no description is given. When it is absent, the description is
 * the bundle entry under key "na".
 */
package de.dalrefen.vii.common;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.doctype.VIICertEntry;

import java.util.Locale;
import java.util.MissingResourceException;

public class CertificateAnchorDescription extends AbstractTypeDescription<FlatCertificate> implements Description {
	public CertificateAnchorDescription(final String captionKey, final VIICertEntry certEntry, final String baseName) {
		// A null entry yields a description without a certificate.
		this(captionKey, certEntry != null ? certEntry.getCertificate() : null , baseName);
	}

	public CertificateAnchorDescription(final String captionKey, final FlatCertificate certificate, final String baseName) {
		super(captionKey, "na", certificate, baseName);
	}

	@Override
	public String getDescription(final Locale locale) throws MissingResourceException {
		if (hasCertificate()) {
			return null;
		} else {
			// With value null this call reaches AbstractDescription, which looks up "na" in the
			// bundle.
			return super.getDescription(locale);
		}
	}

	@Override
	public boolean hasDescription() {
		return !hasCertificate();
	}

	public String getAnchorDescription(final Locale locale) throws MissingResourceException {
		return value != null ? value.getSubjectCommonName() : null;
	}

	public boolean hasCertificate() {
		return value != null;
	}

	public FlatCertificate getCertificate() {
		return value;
	}

	@Override
	public String getDescription(final FlatCertificate t, final Locale locale) {
		return null;
	}
}
