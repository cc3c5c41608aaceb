/* Stand-in for the maker's algorithm registry (not available): a signature algorithm entry of the registry; aliases (other identifiers of the same algorithm) are of another class. */
package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;

public class SignatureAlgorithmImpl implements SignatureAlgorithm {

	private final String name;
	private final String jcaName;
	private final String oid;
	private final String uri;
	private final SignatureAlgorithmBase baseAlgorithm;
	// Left out when the fields are written (the JSON of the entries); see registered().
	private final transient DigestAlgorithm digestAlgorithm;
	private final transient PaddingAlgorithm paddingAlgorithm;
	private final FormatAlgorithm formatAlgorithm;

	public SignatureAlgorithmImpl(String name, String jcaName, String oid, String uri, SignatureAlgorithmBase baseAlgorithm,
			DigestAlgorithm digestAlgorithm, PaddingAlgorithm paddingAlgorithm, FormatAlgorithm formatAlgorithm) {
		this.name = name;
		this.jcaName = jcaName;
		this.oid = oid;
		this.uri = uri;
		this.baseAlgorithm = baseAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		this.paddingAlgorithm = paddingAlgorithm;
		this.formatAlgorithm = formatAlgorithm;
	}

	/**
	 * For readers that set the fields afterwards.
	 */
	private SignatureAlgorithmImpl() {
		this(null, null, null, null, null, null, null, null);
	}

	/**
	 * This algorithm; for a copy read back without digest and padding, the table's algorithm of the same name.
	 */
	private SignatureAlgorithm registered() {
		if (digestAlgorithm == null) {
			for (SignatureAlgorithm algorithm : AlgorithmService.getSignatureForOID(oid)) {
				if (algorithm instanceof SignatureAlgorithmImpl && algorithm.getName().equals(name)) {
					return algorithm;
				}
			}
		}
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getJCAName() {
		return jcaName;
	}

	@Override
	public String getOID() {
		return oid;
	}

	@Override
	public String getURI() {
		return uri;
	}

	@Override
	public SignatureAlgorithmBase getBaseAlgorithm() {
		return baseAlgorithm;
	}

	@Override
	public DigestAlgorithm getDigestAlgorithm() {
		SignatureAlgorithm registered = registered();
		return registered == this ? digestAlgorithm : registered.getDigestAlgorithm();
	}

	@Override
	public PaddingAlgorithm getPaddingAlgorithm() {
		SignatureAlgorithm registered = registered();
		return registered == this ? paddingAlgorithm : registered.getPaddingAlgorithm();
	}

	@Override
	public FormatAlgorithm getFormatAlgorithm() {
		return formatAlgorithm;
	}

	@Override
	public String toString() {
		return name;
	}
}
