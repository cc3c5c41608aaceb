/* Stand-in for the maker's ASN.1 library (not available): other revocation information of CMS (RFC 5940), typed by its format OID. */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;

import java.util.List;

/**
 * OtherRevocationInfoFormat ::= SEQUENCE { otherRevInfoFormat OBJECT IDENTIFIER, otherRevInfo ANY }
 */
public class OtherRevocationInfoFormat extends RevocationInfoChoice {

	private static final String OCSP_RESPONSE = "1.3.6.1.5.5.7.16.2";
	private static final String BASIC_OCSP_RESPONSE = "1.3.6.1.5.5.7.48.1.1";

	private final OBJECTIDENTIFIER otherRevInfoFormat;
	private final ANY otherRevInfo;

	protected OtherRevocationInfoFormat(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getChildren();
		if (e.size() != 2) {
			throw new ParseException("Bad OtherRevocationInfoFormat");
		}
		this.otherRevInfoFormat = e.get(0).toANY(OBJECTIDENTIFIER.class);
		ANY info;
		try {
			if (OCSP_RESPONSE.equals(otherRevInfoFormat.getOID())) {
				info = new OCSPResponse(e.get(1).run());
			} else if (BASIC_OCSP_RESPONSE.equals(otherRevInfoFormat.getOID())) {
				info = new BasicOCSPResponse(e.get(1).run());
			} else {
				info = e.get(1).toANY();
			}
		} catch (ParseException ex) {
			info = e.get(1).toANY();
		}
		this.otherRevInfo = info;
	}

	public OBJECTIDENTIFIER getOtherRevInfoFormat() {
		return otherRevInfoFormat;
	}

	/**
	 * An OCSPResponse for id-ri-ocsp-response, a BasicOCSPResponse for id-pkix-ocsp-basic, else
	 * the value typed by its universal tag.
	 */
	public ANY getOtherRevInfo() {
		return otherRevInfo;
	}

	@Override
	public String getValueAsString() {
		return otherRevInfoFormat.getOID() + " " + (otherRevInfo instanceof OCSPResponse && ((OCSPResponse) otherRevInfo).getBasicOCSPResponse() != null
				? ((OCSPResponse) otherRevInfo).getBasicOCSPResponse().getValueAsString() : otherRevInfo.getClass().getSimpleName());
	}
}
