package de.dalrefen.vii.util.ades;

/**
 * toString returns the URI rather than the constant name. Use name() for the constant; valueOf
 * does not accept the URI.
 */
public enum AdESSignatureFormat {

	BES("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:BES"),

	/**
	 * a signature format that allows for an additional signature policy
	 */
	EPES("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:EPES"),

	/**
	 * T = Timestamp
	 */
	T("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T"),

	/**
	 * C = Complete certificate and revocation refs
	 */
	C("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C"),

	/**
	 * X = extended "timestamping" of complete certificate and revocation refs
	 */
	X("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X"),

	/**
	 * XL = Extended with validation info (certificates, CRLs, etc.)
	 */
	XL("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L"),

	/**
	 * A = Archived - additional messagedigest and timestamp if necessary
	 */
	A("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A");

	private String uri;

	AdESSignatureFormat(String _uri) {
		uri = _uri;
	}

	public String getURI() {
		return uri;
	}

	@Override
	public String toString() {
		return getURI();
	}

}
