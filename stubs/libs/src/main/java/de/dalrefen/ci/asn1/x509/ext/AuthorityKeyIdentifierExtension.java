/* Stand-in for the maker's ASN.1 library (not available): the authority key identifier extension (2.5.29.35). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * AuthorityKeyIdentifier ::= SEQUENCE { keyIdentifier [0] KeyIdentifier OPTIONAL,
 * authorityCertIssuer [1] GeneralNames OPTIONAL, authorityCertSerialNumber [2] OPTIONAL }
 */
public class AuthorityKeyIdentifierExtension extends Extension {

	private final OCTETSTRING keyIdentifier;

	public AuthorityKeyIdentifierExtension(Run run) throws ParseException {
		super(run.next());
		OCTETSTRING id = null;
		for (TLV e : getValueTLV().getElements(TLV.SEQUENCE)) {
			if (e.isContext(0)) {
				id = new OCTETSTRING(e.run());
			}
		}
		this.keyIdentifier = id;
	}

	/**
	 * The key identifier, or null when the extension names the issuer only.
	 */
	public OCTETSTRING getKeyIdentifier() {
		return keyIdentifier;
	}
}
