/*
 * Answers cryptographic policy questions by passing each call unchanged to the matching static
 * AlgorithmCatalog method, with no state or logic of its own. Digest and padding algorithms are
 * asked about with algorithm and usage alone. Signature algorithms come as either
 * SignatureAlgorithmBase or SignatureAlgorithm, each together with either a public key or a
 * parameter list. Each question exists twice: isValid checks one date, while getExpirationDate
 * returns the catalog response itself, the type SetOfPOE.containsPOE accepts as its bound.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.algorithm_catalog.AlgorithmCatalog;
import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

import java.security.PublicKey;
import java.util.Date;
import java.util.List;

/**
 * Cryptographic constraints of a signature validation policy; all requests
 * are delegated to the algorithm catalog.
 */
public class CryptographicConstraints {
	
	/**
	 * Whether the digest algorithm is valid for the usage at the given date, as the catalog
	 * decides.
	 */
	public boolean isValid(final DigestAlgorithm algorithm,final Usage usage, final Date date) {
		return AlgorithmCatalog.isValid(algorithm, usage, date);
	}
	
	/**
	 * Returns the catalog response rather than a plain date, so a caller can compare it with
	 * proof-of-existence times.
	 */
	public AlgorithmCatalogResponse getExpirationDate(final DigestAlgorithm algorithm, final Usage usage) {
		return AlgorithmCatalog.getExpirationDate(algorithm, usage);
	}

    public boolean isValid(final PaddingAlgorithm algorithm, final Usage usage, final Date date) {
        return AlgorithmCatalog.isValid(algorithm, usage, date);
    }

    public AlgorithmCatalogResponse getExpirationDate(final PaddingAlgorithm algorithm, final Usage usage) {
        return AlgorithmCatalog.getExpirationDate(algorithm, usage);
    }

    /**
     * The catalog receives the public key together with the algorithm, so the answer covers this
     * key and algorithm as a pair.
     */
    public boolean isValid(final SignatureAlgorithmBase algorithm, final PublicKey publicKey, final Usage usage, final Date date) {
        return AlgorithmCatalog.isValid(algorithm, publicKey, usage, date);
    }

    public AlgorithmCatalogResponse getExpirationDate(final SignatureAlgorithmBase algorithm,
            final PublicKey publicKey, final Usage usage) {
        return AlgorithmCatalog.getExpirationDate(algorithm, publicKey, usage);
    }

    /**
     * Same question as the key variant, with the algorithm parameters given as a list instead of a
     * key.
     */
    public boolean isValid(final SignatureAlgorithmBase algorithm, final List<Parameter> algorithmParameters,
            final Usage usage, final Date date) {
        return AlgorithmCatalog.isValid(algorithm, algorithmParameters, usage, date);
    }

    public AlgorithmCatalogResponse getExpirationDate(final SignatureAlgorithmBase algorithm,
            final List<Parameter> algorithmParameters, final Usage usage) {
        return AlgorithmCatalog.getExpirationDate(algorithm, algorithmParameters, usage);
    }

    public boolean isValid(final SignatureAlgorithm algorithm, final PublicKey publicKey, final Usage usage, final Date date) {
        return AlgorithmCatalog.isValid(algorithm, publicKey, usage, date);
    }

    public AlgorithmCatalogResponse getExpirationDate(final SignatureAlgorithm algorithm,
            final PublicKey publicKey, final Usage usage) {
        return AlgorithmCatalog.getExpirationDate(algorithm, publicKey, usage);
    }

    public boolean isValid(final SignatureAlgorithm algorithm, final List<Parameter> algorithmParameters,
            final Usage usage, final Date date) {
        return AlgorithmCatalog.isValid(algorithm, algorithmParameters, usage, date);
    }

    public AlgorithmCatalogResponse getExpirationDate(final SignatureAlgorithm algorithm,
            final List<Parameter> algorithmParameters, final Usage usage) {
        return AlgorithmCatalog.getExpirationDate(algorithm, algorithmParameters, usage);
    }
	
}
