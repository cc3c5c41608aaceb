/* Stand-in for the maker's XAdES toolbox (not available): tells the baseline level a XAdES signature reaches from the properties present. */
package de.dalrefen.xadestoolbox.xml.signature.util;

import de.dalrefen.xadestoolbox.xml.signature.ComplianceLevel;
import de.dalrefen.xadestoolbox.xml.xades.XAdESSignatureFacade;

/**
 * Looks at the presence of properties only; time-stamps and validation data are not checked.
 */
public final class XAdESComplianceLevelChecker {

	private XAdESComplianceLevelChecker() {
	}

	/**
	 * B: referenced SignedProperties with SigningCertificate (or SigningCertificateV2) and
	 * SigningTime; T: B plus SignatureTimeStamp; LT: T plus CertificateValues and RevocationValues;
	 * LTV: LT plus ArchiveTimeStamp; else NONE (also for a null signature). Never null.
	 */
	public static ComplianceLevel getComplianceLevel(XAdESSignatureFacade signature) {
		if (signature == null || !signature.isSignedPropertiesReferenced() || signature.getSignedSignatureProperty("SigningTime") == null
				|| (signature.getSignedSignatureProperty("SigningCertificate") == null
						&& signature.getSignedSignatureProperty("SigningCertificateV2") == null)) {
			return ComplianceLevel.NONE;
		}
		if (signature.getUnsignedSignatureProperty("SignatureTimeStamp") == null) {
			return ComplianceLevel.B;
		}
		if (signature.getUnsignedSignatureProperty("CertificateValues") == null
				|| signature.getUnsignedSignatureProperty("RevocationValues") == null) {
			return ComplianceLevel.T;
		}
		if (signature.getUnsignedSignatureProperty("ArchiveTimeStamp") == null) {
			return ComplianceLevel.LT;
		}
		return ComplianceLevel.LTV;
	}
}
