/* Stand-in for the maker's ASN.1 library (not available): UTCTime or GeneralizedTime, decoded by BouncyCastle. */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1UTCTime;

import java.util.Date;

/**
 * A point in time; toString gives ISO 8601 in UTC, e.g. "2024-05-06T07:08:09Z".
 */
public class Time extends ANY {

	private final Date date;

	public Time(Run run) throws ParseException {
		this(run.next());
	}

	protected Time(TLV tlv) throws ParseException {
		super(tlv);
		try {
			if (tlv.isUniversal(TLV.UTC_TIME)) {
				this.date = ASN1UTCTime.getInstance(tlv.toASN1()).getAdjustedDate();
			} else if (tlv.isUniversal(TLV.GENERALIZED_TIME)) {
				this.date = ASN1GeneralizedTime.getInstance(tlv.toASN1()).getDate();
			} else {
				throw new ParseException("UTCTime or GeneralizedTime expected");
			}
		} catch (java.text.ParseException | IllegalArgumentException e) {
			throw new ParseException("Bad time: " + e.getMessage(), e);
		}
	}

	public Date getDate() {
		return new Date(date.getTime());
	}

	@Override
	public String getValueAsString() {
		return date.toInstant().toString();
	}
}
