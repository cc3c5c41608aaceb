/* Stand-in for the maker's ASN.1 library (not available): a basic OCSP response (RFC 6960) with its signature check, by way of the JCA. */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Crypto;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BasicOCSPResponse ::= SEQUENCE { tbsResponseData ResponseData, signatureAlgorithm
 * AlgorithmIdentifier, signature BIT STRING, certs [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 */
public class BasicOCSPResponse extends ANY {

	private final ResponseData tbsResponseData;
	private final AlgorithmIdentifier signatureAlgorithm;
	private final BITSTRING signature;
	private final List<FlatCertificate> certs = new ArrayList<FlatCertificate>();

	public BasicOCSPResponse(Run run) throws ParseException {
		this(run.next());
	}

	protected BasicOCSPResponse(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 3) {
			throw new ParseException("Bad BasicOCSPResponse");
		}
		this.tbsResponseData = new ResponseData(e.get(0));
		this.signatureAlgorithm = new AlgorithmIdentifier(e.get(1).run());
		this.signature = e.get(2).toANY(BITSTRING.class);
		if (e.size() > 3 && e.get(3).isContext(0)) {
			for (TLV c : e.get(3).getExplicit().getElements(TLV.SEQUENCE)) {
				certs.add(new Certificate(c.run()));
			}
		}
	}

	public ResponseData getTbsResponseData() {
		return tbsResponseData;
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public BITSTRING getSignature() {
		return signature;
	}

	/**
	 * The certificates sent with the response; empty if none.
	 */
	public List<FlatCertificate> getCerts() {
		return Collections.unmodifiableList(certs);
	}

	/**
	 * The issuers of the certificate among the response's certificates: its issuer first, then
	 * that one's issuer, up to a self-signed one or one whose issuer is not there. The
	 * certificate itself is not part of it; empty if its issuer is not there.
	 */
	public List<Certificate> getCertificateChain(Certificate certificate) {
		List<Certificate> chain = new ArrayList<Certificate>();
		FlatCertificate current = certificate;
		while (current != null) {
			Certificate issuer = null;
			for (FlatCertificate c : certs) {
				if (c instanceof Certificate && !c.equals(current) && !c.equals(certificate) && !chain.contains(c)
						&& current.isIssuedBy((Certificate) c)) {
					issuer = (Certificate) c;
					break;
				}
			}
			if (issuer != null) {
				chain.add(issuer);
			}
			current = issuer;
		}
		return chain;
	}

	/**
	 * The certificate of the response that the ResponderID names: by subject name, or by the
	 * SHA-1 hash of its public key. Null if none of them is it. The signature is not checked.
	 */
	public Certificate getSignerCertificate(String provider) throws GeneralSecurityException {
		ResponderID id = tbsResponseData.getResponderID();
		for (FlatCertificate c : certs) {
			if (!(c instanceof Certificate)) {
				continue;
			}
			Certificate certificate = (Certificate) c;
			if (id.getName() != null) {
				if (id.getName().equals(certificate.getSubject())) {
					return certificate;
				}
			} else {
				byte[] key = certificate.getTBSCertificate().getSubjectPublicKeyInfo().getSubjectPublicKey().getValueAsByteArray();
				MessageDigest sha1 = provider == null || provider.isEmpty() ? MessageDigest.getInstance("SHA-1")
						: MessageDigest.getInstance("SHA-1", provider);
				if (MessageDigest.isEqual(sha1.digest(key), id.getKeyHash().getOctets())) {
					return certificate;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the signature over the received encoding of tbsResponseData with the certificate's
	 * key. False when it does not match or the key does not suit the algorithm (or cannot be
	 * read).
	 *
	 * @throws GeneralSecurityException the algorithm or provider is unknown
	 */
	public boolean verify(Certificate certificate, String provider) throws ParseException, IOException,
			GeneralSecurityException {
		PublicKey key = certificate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();
		if (key == null) {
			return false;
		}
		return Crypto.verify(Crypto.newSignature(signatureAlgorithm, null, provider), key,
				tbsResponseData.getEncoded(), signature.getValueAsByteArray());
	}

	@Override
	public String getValueAsString() {
		return "OCSP " + tbsResponseData.getResponderID().getValueAsString() + " producedAt "
				+ tbsResponseData.getProducedAt().getValueAsString();
	}
}
