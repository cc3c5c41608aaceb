/* Stand-in for the maker's ASN.1 library (not available): CMS RevocationInfoChoices (CRLs and other revocation information). */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * RevocationInfoChoices ::= SET OF RevocationInfoChoice
 */
public class RevocationInfoChoices extends ANY implements Iterable<RevocationInfoChoice> {

	private final List<RevocationInfoChoice> choices = new ArrayList<RevocationInfoChoice>();

	/**
	 * @param implicit true for the implicitly tagged field of SignedData ([1], any tag is
	 *            accepted); false for a plain SET OF
	 */
	public RevocationInfoChoices(Run run, boolean implicit) throws ParseException {
		this(run.next(), implicit);
	}

	protected RevocationInfoChoices(TLV tlv, boolean implicit) throws ParseException {
		super(tlv);
		List<TLV> elements = implicit ? tlv.getChildren() : tlv.getElements(TLV.SET);
		for (TLV e : elements) {
			choices.add(decode(e));
		}
	}

	/**
	 * A CertificateList or OtherRevocationInfoFormat; a plain RevocationInfoChoice for other
	 * elements and for those that do not decode.
	 */
	private static RevocationInfoChoice decode(TLV e) {
		try {
			if (e.isUniversal(TLV.SEQUENCE)) {
				return new CertificateList(e);
			} else if (e.isContext(1)) {
				return new OtherRevocationInfoFormat(e);
			}
		} catch (ParseException ex) {
			// keep the plain choice
		}
		return new RevocationInfoChoice(e);
	}

	@Override
	public Iterator<RevocationInfoChoice> iterator() {
		return Collections.unmodifiableList(choices).iterator();
	}
}
