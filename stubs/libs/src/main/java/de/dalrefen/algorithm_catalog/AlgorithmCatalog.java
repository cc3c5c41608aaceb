/* Stand-in for the maker's algorithm catalogue (not available): until when an algorithm is suitable for a usage, computed from the table of published suitability dates shipped with it (suitability.txt). */
package de.dalrefen.algorithm_catalog;

import de.dalrefen.algorithm_catalog.impl.PublicKeySupport;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answers never are null: an algorithm, usage or key the table does not cover (also null) gets "no data", the
 * expiration date new Date(0). A signature algorithm expires with the first of its base algorithm (judged by the key
 * parameters), digest and padding. isValid is true while the date is not after the expiration date, so never for
 * "no data".
 */
public final class AlgorithmCatalog {

	private AlgorithmCatalog() {
	}

	public static AlgorithmCatalogResponse getExpirationDate(DigestAlgorithm algorithm, Usage usage) {
		return SuitabilityTable.lookup(SuitabilityTable.DIGEST, algorithm == null ? null : algorithm.getName(), usage,
				new ArrayList<Parameter>());
	}

	public static AlgorithmCatalogResponse getExpirationDate(PaddingAlgorithm algorithm, Usage usage) {
		return SuitabilityTable.lookup(SuitabilityTable.PADDING, algorithm == null ? null : algorithm.getName(), usage,
				new ArrayList<Parameter>());
	}

	public static AlgorithmCatalogResponse getExpirationDate(SignatureAlgorithmBase algorithm,
			List<Parameter> algorithmParameters, Usage usage) {
		return SuitabilityTable.lookup(SuitabilityTable.BASE, algorithm == null ? null : algorithm.name(), usage,
				algorithmParameters == null ? new ArrayList<Parameter>() : algorithmParameters);
	}

	public static AlgorithmCatalogResponse getExpirationDate(SignatureAlgorithmBase algorithm, PublicKey publicKey,
			Usage usage) {
		return getExpirationDate(algorithm, PublicKeySupport.Factory.extractParameters(publicKey), usage);
	}

	public static AlgorithmCatalogResponse getExpirationDate(SignatureAlgorithm algorithm,
			List<Parameter> algorithmParameters, Usage usage) {
		if (algorithm == null) {
			return getExpirationDate((DigestAlgorithm) null, usage);
		}
		AlgorithmCatalogResponse first = getExpirationDate(algorithm.getBaseAlgorithm(), algorithmParameters, usage);
		first = earlier(first, getExpirationDate(algorithm.getDigestAlgorithm(), usage));
		if (algorithm.getPaddingAlgorithm() != null) {
			first = earlier(first, getExpirationDate(algorithm.getPaddingAlgorithm(), usage));
		}
		return first;
	}

	public static AlgorithmCatalogResponse getExpirationDate(SignatureAlgorithm algorithm, PublicKey publicKey,
			Usage usage) {
		return getExpirationDate(algorithm, PublicKeySupport.Factory.extractParameters(publicKey), usage);
	}

	public static boolean isValid(DigestAlgorithm algorithm, Usage usage, Date date) {
		return !getExpirationDate(algorithm, usage).before(date);
	}

	public static boolean isValid(PaddingAlgorithm algorithm, Usage usage, Date date) {
		return !getExpirationDate(algorithm, usage).before(date);
	}

	public static boolean isValid(SignatureAlgorithmBase algorithm, List<Parameter> algorithmParameters, Usage usage,
			Date date) {
		return !getExpirationDate(algorithm, algorithmParameters, usage).before(date);
	}

	public static boolean isValid(SignatureAlgorithmBase algorithm, PublicKey publicKey, Usage usage, Date date) {
		return !getExpirationDate(algorithm, publicKey, usage).before(date);
	}

	public static boolean isValid(SignatureAlgorithm algorithm, List<Parameter> algorithmParameters, Usage usage,
			Date date) {
		return !getExpirationDate(algorithm, algorithmParameters, usage).before(date);
	}

	public static boolean isValid(SignatureAlgorithm algorithm, PublicKey publicKey, Usage usage, Date date) {
		return !getExpirationDate(algorithm, publicKey, usage).before(date);
	}

	private static AlgorithmCatalogResponse earlier(AlgorithmCatalogResponse one, AlgorithmCatalogResponse other) {
		return other.compareTo(one) < 0 ? other : one;
	}
}
