/* Stand-in for the maker's ASN.1 library (not available): RSASSA-PSS parameters (RFC 4055). */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

/**
 * RSASSA-PSS-params ::= SEQUENCE { hashAlgorithm [0] AlgorithmIdentifier DEFAULT sha1,
 * maskGenAlgorithm [1] ..., saltLength [2] INTEGER DEFAULT 20, trailerField [3] INTEGER DEFAULT 1 }
 */
public class RSASSAPSSParameters extends ANY {

	private static final String SHA1 = "1.3.14.3.2.26";

	private final String hashOid;

	public RSASSAPSSParameters(Run run) throws ParseException {
		this(run.next());
	}

	protected RSASSAPSSParameters(TLV tlv) throws ParseException {
		super(tlv);
		String oid = SHA1;
		for (TLV e : tlv.getElements(TLV.SEQUENCE)) {
			if (e.isContext(0)) {
				oid = new AlgorithmIdentifier(e.getExplicit().run()).getOID().getOID();
			}
		}
		this.hashOid = oid;
	}

	/**
	 * The digest of hashAlgorithm (SHA-1 when absent) from the algorithm registry; null if the
	 * registry does not know it.
	 */
	public DigestAlgorithm getDigestAlgorithm() {
		return AlgorithmService.getDigestForOID(hashOid);
	}
}
