/* Stand-in for the maker's ASN.1 library (not available): a time-stamp token over a signature or content (CAdES/PAdES). */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

/**
 * The value of the signature and content time-stamp attributes.
 */
public class SignatureTimeStampToken extends TimeStampToken {

	public SignatureTimeStampToken(BSource source) throws ParseException {
		this(Run.create(source));
	}

	public SignatureTimeStampToken(Run run) throws ParseException {
		this(run.next());
	}

	protected SignatureTimeStampToken(TLV tlv) throws ParseException {
		super(tlv);
	}
}
