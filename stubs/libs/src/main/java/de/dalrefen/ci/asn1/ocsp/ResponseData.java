/* Stand-in for the maker's ASN.1 library (not available): the signed data of a basic OCSP response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ResponseData ::= SEQUENCE { version [0] EXPLICIT Version DEFAULT v1, responderID ResponderID,
 * producedAt GeneralizedTime, responses SEQUENCE OF SingleResponse, responseExtensions [1]
 * EXPLICIT Extensions OPTIONAL }
 */
public class ResponseData extends ANY {

	private final ResponderID responderID;
	private final Time producedAt;
	private final List<SingleResponse> responses = new ArrayList<SingleResponse>();

	protected ResponseData(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		int i = 0;
		if (!e.isEmpty() && e.get(0).isContext(0)) {
			i++;
		}
		if (e.size() < i + 3) {
			throw new ParseException("Bad ResponseData");
		}
		this.responderID = new ResponderID(e.get(i++));
		this.producedAt = e.get(i++).toANY(Time.class);
		for (TLV r : e.get(i).getElements(TLV.SEQUENCE)) {
			responses.add(new SingleResponse(r));
		}
	}

	public ResponderID getResponderID() {
		return responderID;
	}

	public Time getProducedAt() {
		return producedAt;
	}

	public List<SingleResponse> getResponses() {
		return Collections.unmodifiableList(responses);
	}

	/**
	 * The first single response for the certificate, found by its serial number and the hash of
	 * its issuer name (the issuer key is not known here); null if there is none.
	 */
	public SingleResponse getSingleResponse(FlatCertificate certificate) {
		for (SingleResponse r : responses) {
			if (r.getCertID().matches(certificate)) {
				return r;
			}
		}
		return null;
	}
}
