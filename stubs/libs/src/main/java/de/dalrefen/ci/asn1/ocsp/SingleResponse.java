/* Stand-in for the maker's ASN.1 library (not available): an OCSP single response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.x509.Extensions;

import java.util.List;

/**
 * SingleResponse ::= SEQUENCE { certID CertID, certStatus CertStatus, thisUpdate
 * GeneralizedTime, nextUpdate [0] EXPLICIT GeneralizedTime OPTIONAL, singleExtensions [1]
 * EXPLICIT Extensions OPTIONAL }
 */
public class SingleResponse extends ANY {

	private final CertID certID;
	private final CertStatus certStatus;
	private final Time thisUpdate;
	private final Time nextUpdate;
	private final Extensions singleExtensions;

	protected SingleResponse(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 3) {
			throw new ParseException("Bad SingleResponse");
		}
		this.certID = new CertID(e.get(0));
		this.certStatus = new CertStatus(e.get(1));
		this.thisUpdate = e.get(2).toANY(Time.class);
		Time next = null;
		Extensions extensions = null;
		for (int i = 3; i < e.size(); i++) {
			if (e.get(i).isContext(0)) {
				next = e.get(i).getExplicit().toANY(Time.class);
			} else if (e.get(i).isContext(1)) {
				extensions = new Extensions(e.get(i).getExplicit().run());
			}
		}
		this.nextUpdate = next;
		this.singleExtensions = extensions;
	}

	public CertID getCertID() {
		return certID;
	}

	public CertStatus getCertStatus() {
		return certStatus;
	}

	public Time getThisUpdate() {
		return thisUpdate;
	}

	/**
	 * The next update, or null.
	 */
	public Time getNextUpdate() {
		return nextUpdate;
	}

	/**
	 * The single extensions, or null.
	 */
	public Extensions getSingleExtensions() {
		return singleExtensions;
	}

	/**
	 * True when the single extensions hold a CertHash (1.3.36.8.3.13).
	 */
	public boolean existsCertHashExtension() {
		return singleExtensions != null && singleExtensions.get("1.3.36.8.3.13") != null;
	}
}
