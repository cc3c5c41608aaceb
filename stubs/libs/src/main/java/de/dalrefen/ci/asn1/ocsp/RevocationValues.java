/* Stand-in for the maker's ASN.1 library (not available): the revocation values attribute (ETSI CAdES) and a collection of CRLs and OCSP responses. */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * RevocationValues ::= SEQUENCE { crlVals [0] SEQUENCE OF CertificateList OPTIONAL, ocspVals [1]
 * SEQUENCE OF BasicOCSPResponse OPTIONAL, otherRevVals [2] OtherRevVals OPTIONAL }. The lists
 * can be added to; the encoding stays the one read.
 */
public class RevocationValues extends ANY {

	private final List<CertificateList> crlVals = new ArrayList<CertificateList>();
	private final List<BasicOCSPResponse> ocspVals = new ArrayList<BasicOCSPResponse>();

	/**
	 * Empty values.
	 */
	public RevocationValues() {
		super(new byte[] { 0x30, 0x00 });
	}

	public RevocationValues(Run run) throws ParseException {
		this(run.next());
	}

	protected RevocationValues(TLV tlv) throws ParseException {
		super(tlv);
		for (TLV e : tlv.getElements(TLV.SEQUENCE)) {
			if (e.isContext(0)) {
				for (TLV c : e.getExplicit().getElements(TLV.SEQUENCE)) {
					crlVals.add(new CertificateList(c.run()));
				}
			} else if (e.isContext(1)) {
				for (TLV o : e.getExplicit().getElements(TLV.SEQUENCE)) {
					ocspVals.add(new BasicOCSPResponse(o.run()));
				}
			}
		}
	}

	/**
	 * The CRLs (mutable, never null).
	 */
	public List<CertificateList> getCrlVals() {
		return crlVals;
	}

	/**
	 * The OCSP responses (mutable, never null).
	 */
	public List<BasicOCSPResponse> getOcspVals() {
		return ocspVals;
	}

	/**
	 * The OCSP responses holding a single response for the certificate (see
	 * ResponseData#getSingleResponse); empty if none.
	 */
	public List<BasicOCSPResponse> getOcspVals(FlatCertificate certificate) {
		List<BasicOCSPResponse> result = new ArrayList<BasicOCSPResponse>();
		for (BasicOCSPResponse r : ocspVals) {
			if (r.getTbsResponseData().getSingleResponse(certificate) != null) {
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * New values holding the CRLs and OCSP responses of both (each once); either may be null.
	 * Never null.
	 */
	public static RevocationValues merge(RevocationValues a, RevocationValues b) {
		RevocationValues merged = new RevocationValues();
		for (RevocationValues v : new RevocationValues[] { a, b }) {
			if (v == null) {
				continue;
			}
			for (CertificateList crl : v.crlVals) {
				if (!merged.crlVals.contains(crl)) {
					merged.crlVals.add(crl);
				}
			}
			for (BasicOCSPResponse ocsp : v.ocspVals) {
				if (!merged.ocspVals.contains(ocsp)) {
					merged.ocspVals.add(ocsp);
				}
			}
		}
		return merged;
	}
}
