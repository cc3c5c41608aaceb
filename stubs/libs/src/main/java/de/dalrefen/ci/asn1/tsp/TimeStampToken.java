/* Stand-in for the maker's ASN.1 library (not available): an RFC 3161 time-stamp token (a CMS ContentInfo with SignedData). */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.SignedData;

import java.util.List;

/**
 * TimeStampToken ::= ContentInfo (id-signedData whose content type is id-ct-TSTInfo).
 */
public class TimeStampToken extends ANY {

	private final SignedData signedData;

	public TimeStampToken(Run run) throws ParseException {
		this(run.next());
	}

	protected TimeStampToken(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2 || !e.get(1).isContext(0)) {
			throw new ParseException("Bad ContentInfo");
		}
		OBJECTIDENTIFIER type = e.get(0).toANY(OBJECTIDENTIFIER.class);
		if (!ContentType.id_pkcs7_signedData.equals(type)) {
			throw new ParseException("Not SignedData but " + type);
		}
		this.signedData = new SignedData(e.get(1).getExplicit().run());
	}

	public SignedData getSignedData() {
		return signedData;
	}

	/**
	 * The TSTInfo, or null when the content is not one.
	 */
	public TSTInfo getTSTInfo() {
		ANY content = signedData.getEncapsulatedContentInfo().getContent();
		return content instanceof TSTInfo ? (TSTInfo) content : null;
	}
}
