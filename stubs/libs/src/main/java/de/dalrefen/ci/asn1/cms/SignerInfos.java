/* Stand-in for the maker's ASN.1 library (not available): the signer infos of CMS SignedData. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SignerInfos ::= SET OF SignerInfo
 */
public class SignerInfos extends ANY {

	private final List<SignerInfo> signerInfos = new ArrayList<SignerInfo>();

	public SignerInfos(Run run) throws ParseException {
		this(run.next());
	}

	protected SignerInfos(TLV tlv) throws ParseException {
		super(tlv);
		for (TLV s : tlv.getElements(TLV.SET)) {
			signerInfos.add(new SignerInfo(s));
		}
	}

	/**
	 * The signers in the order of the encoding.
	 */
	public List<SignerInfo> getSignerInfos() {
		return Collections.unmodifiableList(signerInfos);
	}
}
