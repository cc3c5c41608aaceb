/* Stand-in for the maker's ASN.1 library (not available): a CMS SignerInfo with its signature check, by way of the JCA. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * SignerInfo ::= SEQUENCE { version CMSVersion, sid SignerIdentifier, digestAlgorithm
 * DigestAlgorithmIdentifier, signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 * signatureAlgorithm SignatureAlgorithmIdentifier, signature SignatureValue,
 * unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 */
public class SignerInfo extends ANY {

	/**
	 * Key algorithms that CMS allows as signature algorithm (the digest comes from
	 * digestAlgorithm).
	 */
	private static final Set<String> KEY_ALGORITHMS = Set.of("1.2.840.113549.1.1.1", "1.2.840.10045.2.1",
			"1.2.840.10040.4.1");

	/**
	 * The content to verify is neither encapsulated nor linked.
	 */
	public static class NoSignedContentFoundException extends Exception {

		private static final long serialVersionUID = 1L;

		public NoSignedContentFoundException(String message) {
			super(message);
		}
	}

	private final INTEGER version;
	private final SignerIdentifier signerIdentifier;
	private final AlgorithmIdentifier digestAlgorithm;
	private final SignedAttributes signedAttributes;
	private final AlgorithmIdentifier signatureAlgorithm;
	private final OCTETSTRING signature;
	private final UnsignedAttributes unsignedAttributes;

	public SignerInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected SignerInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 5) {
			throw new ParseException("Bad SignerInfo");
		}
		int i = 0;
		this.version = e.get(i++).toANY(INTEGER.class);
		this.signerIdentifier = new SignerIdentifier(e.get(i++));
		this.digestAlgorithm = new AlgorithmIdentifier(e.get(i++).run());
		if (e.get(i).isContext(0)) {
			this.signedAttributes = new SignedAttributes(e.get(i++));
		} else {
			this.signedAttributes = null;
		}
		if (e.size() < i + 2) {
			throw new ParseException("Bad SignerInfo");
		}
		this.signatureAlgorithm = new AlgorithmIdentifier(e.get(i++).run());
		this.signature = e.get(i++).toANY(OCTETSTRING.class);
		if (i < e.size() && e.get(i).isContext(1)) {
			this.unsignedAttributes = new UnsignedAttributes(e.get(i));
		} else {
			this.unsignedAttributes = null;
		}
	}

	public INTEGER getVersion() {
		return version;
	}

	public SignerIdentifier getSignerIdentifier() {
		return signerIdentifier;
	}

	public AlgorithmIdentifier getDigestAlgorithm() {
		return digestAlgorithm;
	}

	/**
	 * The signature algorithm with the digest included: a bare key algorithm (rsaEncryption,
	 * id-ecPublicKey, id-dsa) is combined with digestAlgorithm, e.g. to sha256WithRSAEncryption;
	 * others are returned as they are. A combination that has no identifier is a
	 * NoSuchAlgorithmException.
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() throws NoSuchAlgorithmException {
		if (!KEY_ALGORITHMS.contains(signatureAlgorithm.getOID().getOID())) {
			return signatureAlgorithm;
		}
		try {
			String name = new DefaultCMSSignatureAlgorithmNameGenerator().getSignatureName(
					org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(digestAlgorithm.getEncoded()),
					org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(signatureAlgorithm.getEncoded()));
			org.bouncycastle.asn1.x509.AlgorithmIdentifier combined = new DefaultSignatureAlgorithmIdentifierFinder().find(name);
			return new AlgorithmIdentifier(TLV.parse(combined.getEncoded("DER")).run());
		} catch (IllegalArgumentException | IOException | ParseException e) {
			throw new NoSuchAlgorithmException("No signature algorithm for " + digestAlgorithm + " with "
					+ signatureAlgorithm, e);
		}
	}

	public OCTETSTRING getSignature() {
		return signature;
	}

	/**
	 * The signed attributes, or null.
	 */
	public SignedAttributes getSignedAttributes() {
		return signedAttributes;
	}

	/**
	 * The unsigned attributes, or null.
	 */
	public UnsignedAttributes getUnsignedAttributes() {
		return unsignedAttributes;
	}

	/**
	 * The first value of the signed attribute (typed as described for Attribute), or null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ANY> T getSignedAttributeValue(OBJECTIDENTIFIER type) {
		return signedAttributes == null ? null : (T) signedAttributes.getValue(type);
	}

	/**
	 * All values of the signed attributes of this type, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ANY> List<T> getSignedAttributeValues(OBJECTIDENTIFIER type) {
		return signedAttributes == null ? null : (List<T>) (List<?>) signedAttributes.getValues(type);
	}

	/**
	 * Checks the signature. The linked or encapsulated content is digested with
	 * digestAlgorithm; with signed attributes the digest must equal messageDigest and the
	 * signature is checked over the received SET OF signed attributes (or, if that fails and
	 * differs, over their DER encoding), without them over the content. False when the digest or the signature does not match (also for a key that does
	 * not suit the algorithm).
	 *
	 * @param provider JCA provider name; null or empty for the installed providers
	 * @throws NoSignedContentFoundException there is no encapsulated or linked content
	 * @throws NoSuchAlgorithmException an algorithm (or the key's algorithm, key null) is unknown
	 */
	public boolean verify(PublicKey key, EncapsulatedContentInfo content, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException,
			NoSignedContentFoundException {
		if (content == null || !content.hasContent()) {
			throw new NoSignedContentFoundException("No signed content");
		}
		Signature sig = Crypto.newSignature(signatureAlgorithm, digestAlgorithm, provider);
		if (signedAttributes == null) {
			if (key == null) {
				throw new NoSuchAlgorithmException("Public key algorithm not supported");
			}
			try {
				sig.initVerify(key);
			} catch (java.security.InvalidKeyException e) {
				return false;
			}
			content.writeContentOctets(new OutputStream() {
				@Override
				public void write(int b) throws IOException {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					try {
						sig.update(b, off, len);
					} catch (SignatureException e) {
						throw new IOException(e.getMessage(), e);
					}
				}
			});
			try {
				return sig.verify(signature.getOctets());
			} catch (SignatureException e) {
				return false;
			}
		}
		MessageDigest md = Crypto.newDigest(digestAlgorithm, provider);
		try (OutputStream out = new DigestOutputStream(OutputStream.nullOutputStream(), md)) {
			content.writeContentOctets(out);
		}
		ANY messageDigest = signedAttributes.getValue(SignedAttribute.messageDigest);
		if (!(messageDigest instanceof OCTETSTRING)
				|| !MessageDigest.isEqual(md.digest(), ((OCTETSTRING) messageDigest).getOctets())) {
			return false;
		}
		byte[] received = signedAttributes.getSignedBytes();
		if (Crypto.verify(sig, key, received, signature.getOctets())) {
			return true;
		}
		byte[] der = signedAttributes.getDERSignedBytes();
		return der != null && !Arrays.equals(der, received) && Crypto.verify(sig, key, der, signature.getOctets());
	}
}
