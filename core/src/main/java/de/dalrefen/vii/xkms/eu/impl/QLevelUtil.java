/*
 * Translates in both directions between certquality URIs of the Peppol XKMS extension and QLevel
 * values. qLevelForXKMS strips the optional URI prefix and refines the level with the seal flag,
 * CSP assurance, issuing country and EU qualification. xkmsURIFor maps levels back and folds
 * several of them into one URI, so a round trip can lose detail.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.QLevel;
import de.dalrefen.vii.xkms.eu.CSPAssurance;

import java.util.Locale;

public class QLevelUtil implements XKMSSchemaEUExtensionConstants {

	/**
	 * Returns the QCP mode. This conversion is done at a central location, so
	 * that it is guaranteed that the peppol point of view is taken.
	 */
	static public QLevel qLevelForXKMS(String certQuality,
			CSPAssurance cspAssurance,
			Locale issuingCountryCode,
			boolean seal,
			boolean isEUQualified) {
		
		// Values may also come without the "#certquality" URI prefix
		String comparable;
		// A null or unprefixed value is compared as is, so null and unrecognised names fall
		// through to UNKNOWN at the end.
		if (certQuality != null && certQuality.startsWith("http://uri.peppol.eu/xkmsExt/v2#certquality")) {
			comparable = certQuality.substring("http://uri.peppol.eu/xkmsExt/v2#certquality".length());
		} else {
			comparable = certQuality; //do nothing.
		}
		
		// Names are matched exactly and case-sensitively; for Low, LCP, NCP and NCPPLUS a seal
		// flag replaces the level with SEAL.
		if ("Low".equals(comparable)) {
			return seal ? QLevel.SEAL : QLevel.LOW;
		} else if ("LCP".equals(comparable)) {
			return seal ? QLevel.SEAL : QLevel.LCP;
		} else if ("NCP".equals(comparable)) {
			return seal ? QLevel.SEAL : QLevel.NCP;
		} else if ("QCP".equals(comparable)) {
			// Accreditation is checked before the seal flag, so an accredited seal certificate
			// yields QCP_ACCREDITED, not QCPSEAL.
			if (CSPAssurance.ACCREDITATION_WITH_EXTERNAL_COMPLIANCE_AUDIT
					.equals(cspAssurance)) {
				return QLevel.QCP_ACCREDITED;
			} else {
				return seal ? QLevel.QCPSEAL : QLevel.QCP;
			}
		} else if ("NCPPLUS".equals(comparable)) {
			return seal ? QLevel.SEAL : QLevel.NCPPLUS;
		} else if ("QCPPLUS".equals(comparable)) {
			// The German branch applies only to certificates that are not EU-qualified and are
			// issued in DE. For example, DE, not EU-qualified, not accredited and seal true gives
			// QCPPLUSSEAL_DE, while the same input with isEUQualified true gives QCPPLUSSEAL.
			if (!isEUQualified
					&& (issuingCountryCode != null && Locale.GERMANY
							.getCountry().equals(issuingCountryCode.getCountry()))) {
				if (CSPAssurance.ACCREDITATION_WITH_EXTERNAL_COMPLIANCE_AUDIT
						.equals(cspAssurance)) {
					return QLevel.QCPPLUS_DE_ACCREDITED;
				} else {
					return seal ? QLevel.QCPPLUSSEAL_DE : QLevel.QCPPLUS_DE;
				}
			} else {
				if (CSPAssurance.ACCREDITATION_WITH_EXTERNAL_COMPLIANCE_AUDIT
						.equals(cspAssurance)) {
					return QLevel.QCPPLUS_ACCREDITED;
				} else {
					return seal ? QLevel.QCPPLUSSEAL : QLevel.QCPPLUS;
				}
			}
		} else {
			return QLevel.UNKNOWN;
		}
	}

	static public String xkmsURIFor(QLevel certQuality) {
		if (certQuality == null) {
			// null is treated like NONE
			certQuality = QLevel.NONE;
		}
		switch (certQuality) {
		case LOW:
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityLow";
		case LCP:
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityLCP";
		case NCP:
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityNCP";
		case NCPPLUS:
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityNCPPLUS";
		case QCP:
		case QCP_ACCREDITED:
			// XKMS can't differentiate between QCP and QCP_ACCREDITED
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityQCP";
		case QCPPLUS:
		case QCPPLUS_ACCREDITED:
		case QCPPLUS_DE:
		case QCPPLUS_DE_ACCREDITED:
			// XKMS can't differentiate between QCPPLUS_*
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityQCPPLUS";
		// Seal levels have no URI of their own: qLevelForXKMS of the QCP URI with seal true gives
		// QCPSEAL, which maps back to certqualityUnknown.
		case SEAL:
		case QCPSEAL:
		case QCPPLUSSEAL: 
		case QCPPLUSSEAL_DE:
		case UNKNOWN:
		default:
			return "http://uri.peppol.eu/xkmsExt/v2#certqualityUnknown";
		}
	}

}
