/* Stand-in for the maker's ASN.1 library (not available): a key purpose of the extended key usage. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Equal to any OBJECTIDENTIFIER with the same value.
 */
public class KeyPurposeId extends OBJECTIDENTIFIER {

	public static final KeyPurposeId id_kp_timeStamping = new KeyPurposeId("1.3.6.1.5.5.7.3.8");

	private KeyPurposeId(String oid) {
		super(oid);
	}

	public KeyPurposeId(Run run) throws ParseException {
		super(run);
	}
}
