/* Stand-in for the maker's ASN.1 library (not available): TSTInfo, the content of a time-stamp token (RFC 3161). */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;

import java.util.List;

/**
 * TSTInfo ::= SEQUENCE { version INTEGER, policy TSAPolicyId, messageImprint MessageImprint,
 * serialNumber INTEGER, genTime GeneralizedTime, accuracy Accuracy OPTIONAL, ordering BOOLEAN
 * DEFAULT FALSE, nonce INTEGER OPTIONAL, tsa [0] GeneralName OPTIONAL, extensions [1] OPTIONAL }
 */
public class TSTInfo extends ANY {

	private final OBJECTIDENTIFIER policy;
	private final MessageImprint messageImprint;
	private final INTEGER serialNumber;
	private final Time genTime;

	public TSTInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected TSTInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 5) {
			throw new ParseException("Bad TSTInfo");
		}
		this.policy = e.get(1).toANY(OBJECTIDENTIFIER.class);
		this.messageImprint = new MessageImprint(e.get(2));
		this.serialNumber = e.get(3).toANY(INTEGER.class);
		this.genTime = e.get(4).toANY(Time.class);
	}

	public OBJECTIDENTIFIER getPolicy() {
		return policy;
	}

	public MessageImprint getMessageImprint() {
		return messageImprint;
	}

	public INTEGER getSerialNumber() {
		return serialNumber;
	}

	public Time getGenTime() {
		return genTime;
	}
}
