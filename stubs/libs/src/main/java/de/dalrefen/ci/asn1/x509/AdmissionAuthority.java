/* Stand-in for the maker's ASN.1 library (not available): the admission authority (a GeneralName) of the admission extension. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;

public class AdmissionAuthority extends ANY {

	private final String text;

	protected AdmissionAuthority(TLV tlv) throws ParseException {
		super(tlv);
		GeneralName name;
		try {
			name = GeneralName.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad GeneralName: " + e.getMessage(), e);
		}
		if (name.getTagNo() == GeneralName.directoryName) {
			this.text = Name.of(X500Name.getInstance(name.getName())).getAsDirectoryString();
		} else if (name.getName() instanceof ASN1String) {
			this.text = ((ASN1String) name.getName()).getString();
		} else {
			this.text = name.toString();
		}
	}

	/**
	 * A directory name in RFC 2253 form; e-mail addresses, DNS names and URIs as they are.
	 */
	public String getAsString() {
		return text;
	}

	@Override
	public String getValueAsString() {
		return text;
	}
}
