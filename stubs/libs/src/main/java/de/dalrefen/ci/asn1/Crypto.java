/* Stand-in for the maker's ASN.1 library (not available): JCA digests, signatures and public keys for the ASN.1 values, by way of the JDK and BouncyCastle. */
package de.dalrefen.ci.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

/**
 * JCA objects for algorithm identifiers. A null or empty provider name means the installed
 * providers in their order.
 */
public final class Crypto {

	static final String RSASSA_PSS = "1.2.840.113549.1.1.10";

	private static final Map<String, String> KEY_ALGORITHMS = Map.of(
			"1.2.840.113549.1.1.1", "RSA",
			RSASSA_PSS, "RSASSA-PSS",
			"1.2.840.10045.2.1", "EC",
			"1.2.840.10040.4.1", "DSA",
			"1.3.101.112", "Ed25519",
			"1.3.101.113", "Ed448");

	private Crypto() {
	}

	/**
	 * The JCA name for the OID of a digest or signature algorithm, e.g. "SHA256" or
	 * "SHA256WITHRSA"; the OID itself if it has no name (the JCA knows many OIDs as aliases).
	 */
	public static String getName(String oid) {
		return new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(oid));
	}

	public static MessageDigest newDigest(AlgorithmIdentifier digestAlgorithm, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		String name = getName(digestAlgorithm.getOID().getOID());
		return isEmpty(provider) ? MessageDigest.getInstance(name) : MessageDigest.getInstance(name, provider);
	}

	public static byte[] digest(AlgorithmIdentifier digestAlgorithm, byte[] data) throws NoSuchAlgorithmException {
		try {
			return newDigest(digestAlgorithm, null).digest(data);
		} catch (NoSuchProviderException e) {
			throw new NoSuchAlgorithmException(e.getMessage(), e);
		}
	}

	/**
	 * A signature object for the signature algorithm, or, with a digest algorithm, for a
	 * signature algorithm given as the bare key algorithm of CMS (e.g. rsaEncryption with
	 * SHA-256). RSASSA-PSS takes its parameters from the identifier.
	 */
	public static Signature newSignature(AlgorithmIdentifier signatureAlgorithm, AlgorithmIdentifier digestAlgorithm,
			String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
		String oid = signatureAlgorithm.getOID().getOID();
		if (RSASSA_PSS.equals(oid)) {
			Signature signature = getSignature("RSASSA-PSS", provider);
			try {
				ANY parameters = signatureAlgorithm.getParameters();
				PSSParameterSpec spec = PSSParameterSpec.DEFAULT;
				if (parameters != null && !(parameters instanceof NULL)) {
					AlgorithmParameters ap = AlgorithmParameters.getInstance("RSASSA-PSS");
					ap.init(parameters.getEncoded());
					spec = ap.getParameterSpec(PSSParameterSpec.class);
				}
				signature.setParameter(spec);
			} catch (GeneralSecurityException | java.io.IOException e) {
				throw new NoSuchAlgorithmException("Unusable RSASSA-PSS parameters: " + e.getMessage(), e);
			}
			return signature;
		}
		String name;
		if (digestAlgorithm == null) {
			name = getName(oid);
		} else {
			name = new DefaultCMSSignatureAlgorithmNameGenerator().getSignatureName(
					org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(digestAlgorithm.getEncoded()),
					org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(signatureAlgorithm.getEncoded()));
		}
		return getSignature(name, provider);
	}

	private static Signature getSignature(String name, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		return isEmpty(provider) ? Signature.getInstance(name) : Signature.getInstance(name, provider);
	}

	/**
	 * Checks a signature. A key that does not suit the algorithm gives false, as does a
	 * malformed signature value; a key of null is a NoSuchAlgorithmException (its algorithm was
	 * not known).
	 */
	public static boolean verify(Signature signature, PublicKey key, byte[] data, byte[] signatureValue)
			throws NoSuchAlgorithmException {
		if (key == null) {
			throw new NoSuchAlgorithmException("Public key algorithm not supported");
		}
		try {
			signature.initVerify(key);
			signature.update(data);
			return signature.verify(signatureValue);
		} catch (InvalidKeyException | SignatureException e) {
			return false;
		}
	}

	/**
	 * The public key of a DER SubjectPublicKeyInfo: by the JDK, else by a BouncyCastle provider
	 * (e.g. Brainpool curves); null when neither can.
	 */
	public static PublicKey getPublicKey(byte[] subjectPublicKeyInfo, String algorithmOid) {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(subjectPublicKeyInfo);
		String name = KEY_ALGORITHMS.getOrDefault(algorithmOid, algorithmOid);
		try {
			return KeyFactory.getInstance(name).generatePublic(spec);
		} catch (GeneralSecurityException | RuntimeException e) {
			// try BouncyCastle
		}
		try {
			return KeyFactory.getInstance(name, new BouncyCastleProvider()).generatePublic(spec);
		} catch (GeneralSecurityException | RuntimeException e) {
			return null;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
