/* Stand-in for the maker's ASN.1 library (not available): an ETSI QC type identifier (the value of a QcType statement). */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class ETSIQCObjectIdentifier extends OBJECTIDENTIFIER {

	public ETSIQCObjectIdentifier(Run run) throws ParseException {
		super(run);
	}

	/**
	 * The dotted value, e.g. "0.4.0.1862.1.6.1" for esign.
	 */
	public String getText() {
		return getOID();
	}
}
