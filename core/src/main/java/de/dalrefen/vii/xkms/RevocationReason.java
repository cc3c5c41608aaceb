package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

import java.security.cert.CRLReason;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supported revocation reasons according to 'XKMS V2.0 bindings'.
 *
 * @see CRLReason
 */
public enum RevocationReason implements Description {

	/**
	 * NONE and UNKNOWN both have no CRLReason. NONE is declared first, so valueOf(null) returns
	 * NONE.
	 */
	NONE("http://uri.peppol.eu/xkmsExt/v2#revocationReasonNone", null),
	UNSPECIFIED("http://uri.peppol.eu/xkmsExt/v2#revocationReasonUnspecified", CRLReason.UNSPECIFIED),
	KEY_COMPROMISE("http://uri.peppol.eu/xkmsExt/v2#revocationReasonKeyCompromise", CRLReason.KEY_COMPROMISE),
	CA_COMPROMISE("http://uri.peppol.eu/xkmsExt/v2#revocationReasonCACompromise", CRLReason.CA_COMPROMISE),
	AFFILIATION_CHANGED("http://uri.peppol.eu/xkmsExt/v2#revocationReasonAffiliationChanged", CRLReason.AFFILIATION_CHANGED),
	SUPERSEDED("http://uri.peppol.eu/xkmsExt/v2#revocationReasonSuperseded", CRLReason.SUPERSEDED),
	CESSATION_OF_OPERATION("http://uri.peppol.eu/xkmsExt/v2#revocationReasonCessationOfOperation", CRLReason.CESSATION_OF_OPERATION),
	CERTIFICATE_HOLD("http://uri.peppol.eu/xkmsExt/v2#revocationReasonCertificateHold", CRLReason.CERTIFICATE_HOLD),
	REMOVE_FROM_CRL("http://uri.peppol.eu/xkmsExt/v2#revocationReasonRemoveFromCRL", CRLReason.REMOVE_FROM_CRL),
	PRIVILEGE_WITHDRAWN("http://uri.peppol.eu/xkmsExt/v2#revocationReasonPrivilegeWithdrawn", CRLReason.PRIVILEGE_WITHDRAWN),
	AA_COMPROMISE("http://uri.peppol.eu/xkmsExt/v2#revocationReasonAACompromise", CRLReason.AA_COMPROMISE),
	/**
	 * Has no XKMS URI, so fromXKMS never returns it by match, only as the fallback.
	 */
	UNKNOWN(null, null);
	private final String xkmsURI;
	private final CRLReason crlReason;
	private final Description delegate;
	private static final Log LOG = LogFactory.getLog(RevocationReason.class);

	@Override
	public String getCaptionKey() {
		return delegate.getCaptionKey();
	}

	@Override
	public String getDescriptionKey() {
		return delegate.getDescriptionKey();
	}

	/**
	 * Transform a CRLReason to a RevocationReason
	 *
	 * @param reason A CRLReason
	 *
	 * @return The representant of this reason inside the enum RevocationReason
	 */
	public static RevocationReason valueOf(final CRLReason reason) {
		// Compares by identity, which is sufficient because CRLReason is an enum. This overload
		// exists alongside the generated valueOf(String).
		for (RevocationReason value : values()) {
			if (value.crlReason == reason) {
				return value;
			}
		}

		return RevocationReason.UNKNOWN;
	}

	/**
	 * Get corresponding CRLReason of this enum item.
	 *
	 * @return Corresponding CRLReason.
	 */
	public CRLReason getCRLReason() {
		return crlReason;
	}


	/**
	 * Returns the corresponding RevocationReason for the XKMS-URI-Strings
	 *
	 * @param type  The used xkms uri
	 *
	 * @return The used RevocationReason
	 */
	public static RevocationReason fromXKMS(final String type) {
		// A null type throws a NullPointerException. An unmatched URI is logged at error level and
		// mapped to UNKNOWN, not rejected.
		for (RevocationReason reason : RevocationReason.values()) {
			if (type.equals(reason.getXkmsURI())) {
				return reason;
			}
		}
		LOG.error("Cannot find RevocationReason "+type+", returning UNKNOWN");
		return RevocationReason.UNKNOWN;
	}

	/**
	 * Enumeration entry.
	 *
	 * @param uri XKMS uri of this reason.
	 * @param crlReason Corresponding crl reason of this reason.
	 */
	RevocationReason(final String uri, final CRLReason crlReason) {
		final String keyBase = "general.revocationreason.";
		// The key is "general.revocationreason." plus the constant name, for example
		// "general.revocationreason.KEY_COMPROMISE".
		this.delegate = new LocalizableDescription(null, keyBase + this.name(), "de.dalrefen.vii.generalmessages");

		this.xkmsURI = uri;
		this.crlReason = crlReason;
	}

	@Override
	public boolean hasCaption() {
		return delegate.hasCaption();
	}

	@Override
	public String getCaption(final Locale locale) throws MissingResourceException {
		return delegate.getCaption(locale);
	}

	@Override
	public boolean hasDescription() {
		return delegate.hasDescription();
	}

	@Override
	public String getDescription(final Locale locale) throws MissingResourceException {
		return delegate.getDescription(locale);
	}

	/**
	 * @return the xkmsURI
	 */
	public String getXkmsURI() {
		return xkmsURI;
	}
}
