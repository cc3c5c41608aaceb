/* Stand-in for the maker's ASN.1 library (not available): RevokedInfo of an OCSP certificate status (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;

import java.security.cert.CRLReason;
import java.util.List;

/**
 * RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT
 * CRLReason OPTIONAL }
 */
public class RevokedInfo extends ANY {

	private final Time revocationTime;
	private final CRLReason revocationReason;

	protected RevokedInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getChildren();
		if (e.isEmpty()) {
			throw new ParseException("Bad RevokedInfo");
		}
		this.revocationTime = e.get(0).toANY(Time.class);
		CRLReason reason = null;
		if (e.size() > 1 && e.get(1).isContext(0)) {
			int code = e.get(1).getExplicit().toANY(INTEGER.class).getValue().intValue();
			if (code < 0 || code >= CRLReason.values().length) {
				throw new ParseException("Bad CRLReason " + code);
			}
			reason = CRLReason.values()[code];
		}
		this.revocationReason = reason;
	}

	public Time getRevocationTime() {
		return revocationTime;
	}

	/**
	 * The reason, or null when the response gives none.
	 */
	public CRLReason getRevocationReason() {
		return revocationReason;
	}
}
