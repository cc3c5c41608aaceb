package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;

/**
 * Derives the CAdES compliance level from the attributes present: B with the signing-certificate
 * attribute, T with a signature time stamp as well, LT with revocation values as well, LTV with an
 * archive time stamp as well. For several signers the lowest of their levels counts.
 */
final class CAdESComplianceLevelChecker {

	/** id-aa-ets-archiveTimestampV2 (ETSI TS 101 733) */
	private static final OBJECTIDENTIFIER ARCHIVE_TIMESTAMP_V2 = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.48");

	/** id-aa-ets-archiveTimestampV3 (ETSI EN 319 122-1) */
	private static final OBJECTIDENTIFIER ARCHIVE_TIMESTAMP_V3 = new OBJECTIDENTIFIER("0.4.0.1733.2.4");

	private CAdESComplianceLevelChecker() {
	}

	public static AdESComplianceLevel getComplianceLevel(CMSSignedData cms) {
		SignedData signedData = cms == null ? null : cms.getSignedData();
		if (signedData == null || signedData.getSignerInfoList().isEmpty())
			return AdESComplianceLevel.NONE;
		AdESComplianceLevel result = AdESComplianceLevel.LTV;
		for (SignerInfo signerInfo : signedData.getSignerInfoList()) {
			AdESComplianceLevel level = getComplianceLevel(signedData, signerInfo);
			if (level.compareTo(result) < 0)
				result = level;
		}
		return result;
	}

	private static AdESComplianceLevel getComplianceLevel(SignedData signedData, SignerInfo signerInfo) {
		if (!new SignerInfoFascade(signerInfo).hasSignedAttributeSigningCertificate())
			return AdESComplianceLevel.NONE;
		UnsignedAttributes unsignedAttributes = signerInfo.getUnsignedAttributes();
		if (unsignedAttributes == null || unsignedAttributes.getValue(ContentType.id_aa_timeStampToken) == null)
			return AdESComplianceLevel.B;
		if (unsignedAttributes.getValue(Attribute.REVOCATION_VALUES) == null && signedData.getCRLs() == null)
			return AdESComplianceLevel.T;
		if (unsignedAttributes.getValue(ARCHIVE_TIMESTAMP_V2) == null
				&& unsignedAttributes.getValue(ARCHIVE_TIMESTAMP_V3) == null)
			return AdESComplianceLevel.LT;
		return AdESComplianceLevel.LTV;
	}
}
