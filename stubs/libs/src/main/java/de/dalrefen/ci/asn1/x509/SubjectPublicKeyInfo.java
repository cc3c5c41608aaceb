/* Stand-in for the maker's ASN.1 library (not available): SubjectPublicKeyInfo, turned into a JCA key. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.security.PublicKey;
import java.util.List;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }
 */
public class SubjectPublicKeyInfo extends ANY {

	private final AlgorithmIdentifier algorithm;
	private final BITSTRING subjectPublicKey;

	public SubjectPublicKeyInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected SubjectPublicKeyInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.size() != 2) {
			throw new ParseException("Bad SubjectPublicKeyInfo");
		}
		this.algorithm = new AlgorithmIdentifier(elements.get(0).run());
		this.subjectPublicKey = elements.get(1).toANY(BITSTRING.class);
	}

	public AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}

	/**
	 * The key bits (used for OCSP responder key hashes).
	 */
	public BITSTRING getSubjectPublicKey() {
		return subjectPublicKey;
	}

	/**
	 * The key by the JDK, else by BouncyCastle (e.g. Brainpool curves); null if neither knows
	 * the algorithm.
	 */
	public PublicKey getPublicKey() {
		return Crypto.getPublicKey(getEncoded(), algorithm.getOID().getOID());
	}
}
