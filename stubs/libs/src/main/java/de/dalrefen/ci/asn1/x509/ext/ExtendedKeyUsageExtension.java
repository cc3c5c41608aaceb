/* Stand-in for the maker's ASN.1 library (not available): the extended key usage extension (2.5.29.37). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.KeyPurposeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 */
public class ExtendedKeyUsageExtension extends Extension {

	private final List<KeyPurposeId> keyPurposeIds = new ArrayList<KeyPurposeId>();

	public ExtendedKeyUsageExtension(Run run) throws ParseException {
		super(run.next());
		for (TLV e : getValueTLV().getElements(TLV.SEQUENCE)) {
			keyPurposeIds.add(new KeyPurposeId(e.run()));
		}
	}

	public List<KeyPurposeId> getKeyPurposeIDs() {
		return Collections.unmodifiableList(keyPurposeIds);
	}
}
