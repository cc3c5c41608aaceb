/* Stand-in for the maker's algorithm catalogue (not available): reads the catalogue's key parameters (bit lengths) from a public key. */
package de.dalrefen.algorithm_catalog.impl;

import de.dalrefen.algorithm_catalog.Parameter;

import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

public class PublicKeySupport {

	public static final PublicKeySupport Factory = new PublicKeySupport();

	private PublicKeySupport() {
	}

	/**
	 * @return for RSA "moduluslength", for DSA "plength" and "qlength", for EC "qlength" (order of the base point),
	 *         each in bits; an empty list for other keys, a DSA key without parameters and null
	 */
	public List<Parameter> extractParameters(PublicKey publicKey) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		if (publicKey instanceof RSAPublicKey) {
			parameters.add(new Parameter("moduluslength", ((RSAPublicKey) publicKey).getModulus().bitLength()));
		} else if (publicKey instanceof DSAPublicKey) {
			DSAParams params = ((DSAPublicKey) publicKey).getParams();
			if (params != null) {
				parameters.add(new Parameter("plength", params.getP().bitLength()));
				parameters.add(new Parameter("qlength", params.getQ().bitLength()));
			}
		} else if (publicKey instanceof ECPublicKey) {
			parameters.add(new Parameter("qlength", ((ECPublicKey) publicKey).getParams().getOrder().bitLength()));
		}
		return parameters;
	}
}
