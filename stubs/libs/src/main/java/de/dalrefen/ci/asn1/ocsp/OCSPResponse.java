/* Stand-in for the maker's ASN.1 library (not available): an OCSP response (RFC 6960). */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.List;

/**
 * OCSPResponse ::= SEQUENCE { responseStatus OCSPResponseStatus, responseBytes [0] EXPLICIT
 * ResponseBytes OPTIONAL }; ResponseBytes ::= SEQUENCE { responseType OBJECT IDENTIFIER,
 * response OCTET STRING }
 */
public class OCSPResponse extends ANY {

	private static final Log LOG = LogFactory.getLog(OCSPResponse.class);

	private static final String BASIC = "1.3.6.1.5.5.7.48.1.1";

	private final int responseStatus;
	private final BasicOCSPResponse basicOCSPResponse;

	public OCSPResponse(Run run) throws ParseException {
		this(run.next());
	}

	protected OCSPResponse(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.isEmpty()) {
			throw new ParseException("Bad OCSPResponse");
		}
		this.responseStatus = e.get(0).toANY(INTEGER.class).getValue().intValue();
		BasicOCSPResponse basic = null;
		if (e.size() > 1 && e.get(1).isContext(0)) {
			List<TLV> bytes = e.get(1).getExplicit().getElements(TLV.SEQUENCE);
			if (bytes.size() != 2) {
				throw new ParseException("Bad ResponseBytes");
			}
			if (BASIC.equals(bytes.get(0).toANY(OBJECTIDENTIFIER.class).getOID())) {
				basic = new BasicOCSPResponse(TLV.parse(bytes.get(1).toANY(OCTETSTRING.class).getOctets()).run());
			}
		}
		this.basicOCSPResponse = basic;
	}

	/**
	 * 0 for successful.
	 */
	public int getResponseStatus() {
		return responseStatus;
	}

	/**
	 * The basic response, or null (no response bytes or another response type).
	 */
	public BasicOCSPResponse getBasicOCSPResponse() {
		return basicOCSPResponse;
	}

	/**
	 * Writes responder, production time and statuses of the responses to the debug log.
	 */
	public static void dumpBasicOCSPResponses(List<BasicOCSPResponse> responses) {
		if (responses == null || !LOG.isDebugEnabled()) {
			return;
		}
		for (BasicOCSPResponse r : responses) {
			StringBuilder sb = new StringBuilder(r.getValueAsString());
			for (SingleResponse s : r.getTbsResponseData().getResponses()) {
				sb.append("; serial ").append(s.getCertID().getSerialNumber().getValue()).append(' ')
						.append(s.getCertStatus().getValueAsString());
			}
			LOG.debug(sb);
		}
	}
}
