/* Stand-in for the maker's ASN.1 library (not available): what X.509 certificates and attribute certificates have in common. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.TLV;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;

/**
 * A signed certificate. Two certificates are equal when their encodings are; fingerprints are
 * taken over the received encoding.
 */
public abstract class FlatCertificate extends ANY {

	/**
	 * Reads certificates and recognises PEM and Base64 input.
	 */
	public static final FlatCertificateFactory Factory = new FlatCertificateFactory();

	protected FlatCertificate(TLV tlv) {
		super(tlv);
	}

	/**
	 * The extensions, or null when there are none.
	 */
	public abstract Extensions getExtensions();

	public abstract Name getIssuer();

	/**
	 * The subject; for an attribute certificate the first directory name of the holder, an
	 * empty name if the holder has none.
	 */
	public abstract Name getSubject();

	public abstract Date getNotBefore();

	public abstract Date getNotAfter();

	public abstract INTEGER getSerialNumber();

	public abstract BITSTRING getSignature();

	public abstract AlgorithmIdentifier getSignatureAlgorithm();

	/**
	 * The received encoding of the signed part.
	 */
	protected abstract byte[] getSignedBytes();

	/**
	 * Same as {@link #getNotBefore()}.
	 */
	public Date getGenerationTime() {
		return getNotBefore();
	}

	/**
	 * Upper-case hex digest of the encoding; with separated the bytes are joined by ':'.
	 */
	public String getHexedFingerprint(String algorithm, boolean separated) {
		String hex = Hex.toHexString(digest(algorithm));
		if (!separated) {
			return hex;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}

	/**
	 * The first common name of the subject, or null.
	 */
	public String getSubjectCommonName() {
		Name subject = getSubject();
		return subject == null ? null : subject.getCommonName();
	}

	/**
	 * True when the issuer's subject is this certificate's issuer and the issuer's key verifies
	 * this certificate's signature. When the key or the algorithm is not available to the JCA
	 * the names decide.
	 */
	public boolean isIssuedBy(Certificate issuer) {
		if (issuer == null || getIssuer() == null || !getIssuer().equals(issuer.getSubject())) {
			return false;
		}
		PublicKey key = issuer.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();
		try {
			Signature signature = Crypto.newSignature(getSignatureAlgorithm(), null, null);
			if (key == null) {
				return true;
			}
			return Crypto.verify(signature, key, getSignedBytes(), getSignature().getValueAsByteArray());
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	@Override
	public String getValueAsString() {
		return "Subject: " + getSubject() + ", Issuer: " + getIssuer() + ", Serial: "
				+ getSerialNumber().getValue();
	}

	@Override
	protected void dumpContent(DumpWriter w) throws IOException {
		w.newLine();
		w.write("subject: " + getSubject());
		w.newLine();
		w.write("issuer: " + getIssuer());
		w.newLine();
		w.write("serial: " + getSerialNumber().getValue());
		w.newLine();
		w.write("notBefore: " + getNotBefore().toInstant());
		w.newLine();
		w.write("notAfter: " + getNotAfter().toInstant());
		w.newLine();
		w.write("signatureAlgorithm: " + getSignatureAlgorithm().getValueAsString());
		w.newLine();
		w.write("SHA-256: " + getHexedFingerprint("SHA-256"));
		Extensions extensions = getExtensions();
		if (extensions != null) {
			w.newLine();
			w.write("extensions:");
			w.indent();
			extensions.dumpExtensions(w);
			w.outdent();
		}
	}
}
