/* Stand-in for the maker's ASN.1 library (not available): the message imprint of a time-stamp (RFC 3161). */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.List;

/**
 * MessageImprint ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashedMessage OCTET STRING }
 */
public class MessageImprint extends ANY {

	private final AlgorithmIdentifier hashAlgorithm;
	private final OCTETSTRING hashedMessage;

	public MessageImprint(Run run) throws ParseException {
		this(run.next());
	}

	protected MessageImprint(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2) {
			throw new ParseException("Bad MessageImprint");
		}
		this.hashAlgorithm = new AlgorithmIdentifier(e.get(0).run());
		this.hashedMessage = e.get(1).toANY(OCTETSTRING.class);
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public OCTETSTRING getHashedMessage() {
		return hashedMessage;
	}

	@Override
	public String getValueAsString() {
		return hashAlgorithm.getValueAsString() + " " + hashedMessage.getValueAsString();
	}
}
