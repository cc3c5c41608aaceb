/* Stand-in for the maker's algorithm registry (not available): a signature algorithm entry of the registry; aliases (other identifiers of the same algorithm) are of another class. */
package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;

public class SignatureAlgorithmImpl implements SignatureAlgorithm {

	private final String name;
	private final String jcaName;
	private final String oid;
	private final String uri;
	private final SignatureAlgorithmBase baseAlgorithm;
	private final DigestAlgorithm digestAlgorithm;
	private final PaddingAlgorithm paddingAlgorithm;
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
		return digestAlgorithm;
	}

	@Override
	public PaddingAlgorithm getPaddingAlgorithm() {
		return paddingAlgorithm;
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
