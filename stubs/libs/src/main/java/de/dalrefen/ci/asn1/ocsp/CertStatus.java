/* Stand-in for the maker's ASN.1 library (not available): the status in an OCSP single response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.security.cert.CRLReason;

/**
 * CertStatus ::= CHOICE { good [0] IMPLICIT NULL, revoked [1] IMPLICIT RevokedInfo, unknown [2]
 * IMPLICIT UnknownInfo }
 */
public class CertStatus extends ANY {

	private final int status;
	private final RevokedInfo revokedInfo;

	protected CertStatus(TLV tlv) throws ParseException {
		super(tlv);
		if (tlv.getTagClass() != TLV.CONTEXT || tlv.getTagNo() > 2) {
			throw new ParseException("Bad CertStatus");
		}
		this.status = tlv.getTagNo();
		this.revokedInfo = status == 1 ? new RevokedInfo(tlv) : null;
	}

	public boolean isGood() {
		return status == 0;
	}

	public boolean isRevoked() {
		return status == 1;
	}

	public boolean isUnknown() {
		return status == 2;
	}

	/**
	 * The revocation details, or null unless revoked.
	 */
	public RevokedInfo getRevokedInfo() {
		return revokedInfo;
	}

	/**
	 * For a revoked certificate its reason (UNSPECIFIED when none is given), else null.
	 */
	public CRLReason getJavaRevocationReason() {
		if (revokedInfo == null) {
			return null;
		}
		return revokedInfo.getRevocationReason() == null ? CRLReason.UNSPECIFIED : revokedInfo.getRevocationReason();
	}

	@Override
	public String getValueAsString() {
		return isGood() ? "good" : isRevoked() ? "revoked" : "unknown";
	}
}
