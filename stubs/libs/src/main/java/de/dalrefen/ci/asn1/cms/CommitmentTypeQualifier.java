/* Stand-in for the maker's ASN.1 library (not available): a qualifier of a commitment type indication (ETSI CAdES). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.List;

/**
 * CommitmentTypeQualifier ::= SEQUENCE { commitmentTypeIdentifier OBJECT IDENTIFIER,
 * qualifier ANY OPTIONAL }
 */
public class CommitmentTypeQualifier extends ANY {

	private final OBJECTIDENTIFIER commitmentTypeIdentifier;
	private final ANY qualifier;

	public CommitmentTypeQualifier(Run run) throws ParseException {
		this(run.next());
	}

	protected CommitmentTypeQualifier(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.isEmpty() || e.size() > 2) {
			throw new ParseException("Bad CommitmentTypeQualifier");
		}
		this.commitmentTypeIdentifier = e.get(0).toANY(OBJECTIDENTIFIER.class);
		this.qualifier = e.size() == 2 ? e.get(1).toANY() : null;
	}

	public OBJECTIDENTIFIER getCommitmentTypeIdentifier() {
		return commitmentTypeIdentifier;
	}

	/**
	 * The qualifier, or null.
	 */
	public ANY getQualifier() {
		return qualifier;
	}
}
