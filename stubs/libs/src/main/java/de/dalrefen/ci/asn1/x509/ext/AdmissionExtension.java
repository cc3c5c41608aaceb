/* Stand-in for the maker's ASN.1 library (not available): the admission extension of Common PKI (1.3.36.8.3.3). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AdmissionSyntax;
import de.dalrefen.ci.asn1.x509.Extension;

public class AdmissionExtension extends Extension {

	private final AdmissionSyntax syntax;

	public AdmissionExtension(Run run) throws ParseException {
		super(run.next());
		this.syntax = new AdmissionSyntax(getValueTLV().run());
	}

	public AdmissionSyntax getSyntax() {
		return syntax;
	}
}
