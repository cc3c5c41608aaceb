/* Stand-in for the maker's ASN.1 library (not available): NoticeReference of a user notice. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * NoticeReference ::= SEQUENCE { organization DisplayText, noticeNumbers SEQUENCE OF INTEGER }
 */
public class NoticeReference extends ANY {

	private final String organization;
	private final List<Integer> noticeNumbers = new ArrayList<Integer>();

	public NoticeReference(Run run) throws ParseException {
		this(run.next());
	}

	protected NoticeReference(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.size() != 2) {
			throw new ParseException("Bad NoticeReference");
		}
		this.organization = elements.get(0).toANY(CharString.class).getValueAsString();
		for (TLV n : elements.get(1).getElements(TLV.SEQUENCE)) {
			noticeNumbers.add(Integer.valueOf(n.toANY(INTEGER.class).getValue().intValue()));
		}
	}

	public String getOrganization() {
		return organization;
	}

	public List<Integer> getNoticeNumbers() {
		return Collections.unmodifiableList(noticeNumbers);
	}

	@Override
	public String getValueAsString() {
		return organization + " " + noticeNumbers;
	}
}
