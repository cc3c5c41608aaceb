/* Stand-in for the maker's ASN.1 library (not available): the subject key identifier extension (2.5.29.14). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * SubjectKeyIdentifier ::= KeyIdentifier (OCTET STRING)
 */
public class SubjectKeyIdentifierExtension extends Extension {

	private final OCTETSTRING keyIdentifier;

	public SubjectKeyIdentifierExtension(Run run) throws ParseException {
		super(run.next());
		this.keyIdentifier = getValueTLV().toANY(OCTETSTRING.class);
	}

	public OCTETSTRING getKeyIdentifier() {
		return keyIdentifier;
	}
}
