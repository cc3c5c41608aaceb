/* Stand-in for the maker's ASN.1 library (not available): the user notice qualifier of a signature policy (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.NoticeReference;

/**
 * SPUserNotice ::= SEQUENCE { noticeRef NoticeReference OPTIONAL, explicitText DisplayText
 * OPTIONAL }
 */
public class SPUserNotice extends ANY {

	private final NoticeReference noticeRef;
	private final CharString explicitText;

	public SPUserNotice(Run run) throws ParseException {
		this(run.next());
	}

	protected SPUserNotice(TLV tlv) throws ParseException {
		super(tlv);
		NoticeReference ref = null;
		CharString text = null;
		for (TLV e : tlv.getElements(TLV.SEQUENCE)) {
			if (e.isUniversal(TLV.SEQUENCE)) {
				ref = new NoticeReference(e.run());
			} else {
				text = e.toANY(CharString.class);
			}
		}
		this.noticeRef = ref;
		this.explicitText = text;
	}

	/**
	 * The notice reference, or null.
	 */
	public NoticeReference getNoticeRef() {
		return noticeRef;
	}

	/**
	 * The explicit text, or null.
	 */
	public CharString getExplicitText() {
		return explicitText;
	}

	@Override
	public String getValueAsString() {
		return explicitText != null ? explicitText.getValueAsString() : String.valueOf(noticeRef);
	}
}
