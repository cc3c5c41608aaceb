/* Stand-in for the maker's algorithm registry (not available): static look-ups of algorithms by OID, XML-DSig URI, JCA name and by their parts. */
package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Look-ups in the algorithm table. Single results are null and lists are empty for an unknown or null identifier;
 * every list is a new one.
 */
public final class AlgorithmService {

	private AlgorithmService() {
	}

	/**
	 * @return every algorithm with this OID: digests first, then signature algorithms, ciphers and paddings (for
	 *         RSASSA-PSS the signature algorithms of each digest, then the padding)
	 */
	public static List<Algorithm> getForOID(String oid) {
		List<Algorithm> result = new ArrayList<Algorithm>();
		result.addAll(withOID(AlgorithmTable.DIGESTS, oid));
		result.addAll(withOID(AlgorithmTable.SIGNATURES, oid));
		result.addAll(withOID(AlgorithmTable.CIPHERS, oid));
		result.addAll(withOID(AlgorithmTable.PADDINGS, oid));
		return result;
	}

	/**
	 * @return the signature algorithms with this OID; several for RSASSA-PSS (one per digest), otherwise one entry
	 */
	public static List<SignatureAlgorithm> getSignatureForOID(String oid) {
		return withOID(AlgorithmTable.SIGNATURES, oid);
	}

	public static SignatureAlgorithm getSignatureForURI(String uri) {
		return first(withURI(AlgorithmTable.SIGNATURES, uri));
	}

	/**
	 * @return the signature algorithm made of exactly these parts (null padding or format: none), null if the table
	 *         has no such algorithm
	 */
	public static SignatureAlgorithm getSignature(SignatureAlgorithmBase base, DigestAlgorithm digest,
			PaddingAlgorithm padding, FormatAlgorithm format) {
		for (SignatureAlgorithm signature : AlgorithmTable.SIGNATURES) {
			if (signature instanceof SignatureAlgorithmImpl && signature.getBaseAlgorithm() == base
					&& Objects.equals(signature.getDigestAlgorithm(), digest)
					&& Objects.equals(signature.getPaddingAlgorithm(), padding)
					&& signature.getFormatAlgorithm() == format) {
				return signature;
			}
		}
		return null;
	}

	public static DigestAlgorithm getDigestForOID(String oid) {
		return first(withOID(AlgorithmTable.DIGESTS, oid));
	}

	public static DigestAlgorithm getDigestForURI(String uri) {
		return first(withURI(AlgorithmTable.DIGESTS, uri));
	}

	/**
	 * Case and hyphens do not count: "SHA256", "sha-256" and "SHA-256" all find SHA-256.
	 */
	public static DigestAlgorithm getDigestForJCAName(String jcaName) {
		if (jcaName == null) {
			return null;
		}
		String wanted = compact(jcaName);
		for (DigestAlgorithm digest : AlgorithmTable.DIGESTS) {
			if (compact(digest.getJCAName()).equals(wanted)) {
				return digest;
			}
		}
		return null;
	}

	public static CipherAlgorithm getCipherForOID(String oid) {
		return first(withOID(AlgorithmTable.CIPHERS, oid));
	}

	private static String compact(String name) {
		return name.replace("-", "").toUpperCase(Locale.ROOT);
	}

	private static <A extends Algorithm> List<A> withOID(List<A> algorithms, String oid) {
		List<A> result = new ArrayList<A>();
		if (oid != null) {
			for (A algorithm : algorithms) {
				if (oid.equals(algorithm.getOID())) {
					result.add(algorithm);
				}
			}
		}
		return result;
	}

	private static <A extends Algorithm> List<A> withURI(List<A> algorithms, String uri) {
		List<A> result = new ArrayList<A>();
		if (uri != null) {
			for (A algorithm : algorithms) {
				if (uri.equals(algorithm.getURI())) {
					result.add(algorithm);
				}
			}
		}
		return result;
	}

	private static <A> A first(List<A> algorithms) {
		return algorithms.isEmpty() ? null : algorithms.get(0);
	}
}
