/* Stand-in for the maker's ASN.1 library (not available): AlgorithmIdentifier, resolved through the algorithm registry. */
package de.dalrefen.ci.asn1;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.x509.RSASSAPSSParameters;

import java.util.List;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 */
public class AlgorithmIdentifier extends ANY {

	private final OBJECTIDENTIFIER oid;
	private final ANY parameters;

	public AlgorithmIdentifier(Run run) throws ParseException {
		this(run.next());
	}

	protected AlgorithmIdentifier(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.isEmpty() || elements.size() > 2) {
			throw new ParseException("Bad AlgorithmIdentifier");
		}
		this.oid = elements.get(0).toANY(OBJECTIDENTIFIER.class);
		this.parameters = elements.size() > 1 ? elements.get(1).toANY() : null;
	}

	/**
	 * An identifier without parameters for the dotted OID.
	 */
	public static AlgorithmIdentifier valueOf(String oid) throws ParseException {
		try {
			return new AlgorithmIdentifier(TLV.parse(der(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
					new org.bouncycastle.asn1.ASN1ObjectIdentifier(oid)))));
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad OID " + oid, e);
		}
	}

	public OBJECTIDENTIFIER getOID() {
		return oid;
	}

	/**
	 * The parameters (a NULL value when encoded so), or null when absent.
	 */
	public ANY getParameters() {
		return parameters;
	}

	/**
	 * The registry entry for the OID; for RSASSA-PSS the signature algorithm with the digest of
	 * the parameters. Null when the registry does not know the OID (or the PSS digest).
	 */
	public Algorithm getAlgorithm() {
		List<Algorithm> algorithms = AlgorithmService.getForOID(oid.getOID());
		if (algorithms == null || algorithms.isEmpty()) {
			return null;
		}
		if (Crypto.RSASSA_PSS.equals(oid.getOID())) {
			DigestAlgorithm digest = getPSSDigest();
			for (Algorithm algorithm : algorithms) {
				if (algorithm instanceof SignatureAlgorithm && digest != null
						&& digest.equals(((SignatureAlgorithm) algorithm).getDigestAlgorithm())) {
					return algorithm;
				}
			}
			return null;
		}
		return algorithms.get(0);
	}

	private DigestAlgorithm getPSSDigest() {
		try {
			byte[] p = parameters == null ? new byte[] { 0x30, 0x00 } : parameters.getEncoded();
			return new RSASSAPSSParameters(TLV.parse(p).run()).getDigestAlgorithm();
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The JCA name: that of the registry entry, else BouncyCastle's name for the OID (e.g.
	 * "SHA256"), else the dotted OID.
	 */
	public String getAlgorithmName() {
		Algorithm algorithm = getAlgorithm();
		if (algorithm != null && algorithm.getJCAName() != null) {
			return algorithm.getJCAName();
		}
		return Crypto.getName(oid.getOID());
	}

	/**
	 * Same as {@link #getAlgorithmName()}.
	 */
	public String getJCAName() {
		return getAlgorithmName();
	}

	@Override
	public String getValueAsString() {
		return getAlgorithmName() + " (" + oid.getOID() + ")";
	}
}
