/* Stand-in for the maker's ASN.1 library (not available): a CMS ContentInfo holding SignedData. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.io.IOException;
import java.util.List;

/**
 * ContentInfo ::= SEQUENCE { contentType id-signedData, content [0] EXPLICIT SignedData }, read
 * from DER or BER.
 */
public class CMSSignedData extends ANY {

	private final transient Source source;
	private final SignedData signedData;

	public CMSSignedData(BSource source) throws ParseException, IOException {
		this(source, Run.create(source).next());
	}

	private CMSSignedData(Source source, TLV tlv) throws ParseException {
		super(tlv);
		this.source = source;
		this.signedData = readContentInfo(tlv);
	}

	/**
	 * The SignedData of a ContentInfo.
	 */
	static SignedData readContentInfo(TLV tlv) throws ParseException {
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2 || !e.get(1).isContext(0)) {
			throw new ParseException("Bad ContentInfo");
		}
		OBJECTIDENTIFIER type = e.get(0).toANY(OBJECTIDENTIFIER.class);
		if (!ContentType.id_pkcs7_signedData.equals(type)) {
			throw new ParseException("Not SignedData but " + type);
		}
		return new SignedData(e.get(1).getExplicit());
	}

	/**
	 * The same SignedData object on every call.
	 */
	public SignedData getSignedData() {
		return signedData;
	}

	/**
	 * The source this was read from.
	 */
	public Source getSource() {
		return source;
	}

	/**
	 * True when the content is encapsulated or linked.
	 */
	public boolean hasAnyContent() {
		return signedData.hasAnyContent();
	}

	public boolean hasEnvelopedContent() {
		return signedData.hasEnvelopedContent();
	}
}
