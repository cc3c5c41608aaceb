/* Stand-in for the maker's ASN.1 library (not available): the commitment type indication attribute (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CommitmentTypeIndication ::= SEQUENCE { commitmentTypeId OBJECT IDENTIFIER,
 * commitmentTypeQualifier SEQUENCE OF CommitmentTypeQualifier OPTIONAL }
 */
public class CommitmentTypeIndication extends ANY {

	private final OBJECTIDENTIFIER commitmentTypeId;
	private final List<CommitmentTypeQualifier> qualifiers = new ArrayList<CommitmentTypeQualifier>();

	public CommitmentTypeIndication(Run run) throws ParseException {
		this(run.next());
	}

	protected CommitmentTypeIndication(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.isEmpty() || e.size() > 2) {
			throw new ParseException("Bad CommitmentTypeIndication");
		}
		this.commitmentTypeId = e.get(0).toANY(OBJECTIDENTIFIER.class);
		if (e.size() == 2) {
			for (TLV q : e.get(1).getElements(TLV.SEQUENCE)) {
				qualifiers.add(new CommitmentTypeQualifier(q));
			}
		}
	}

	public OBJECTIDENTIFIER getCommitmentTypeId() {
		return commitmentTypeId;
	}

	/**
	 * The qualifiers; empty when absent.
	 */
	public List<CommitmentTypeQualifier> getCommitmentTypeQualifier() {
		return Collections.unmodifiableList(qualifiers);
	}

	@Override
	public String getValueAsString() {
		return commitmentTypeId.getOID();
	}
}
