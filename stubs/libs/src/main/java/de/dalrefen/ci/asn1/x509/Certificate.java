/* Stand-in for the maker's ASN.1 library (not available): an X.509 certificate, read from its DER encoding. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * Certificate ::= SEQUENCE { tbsCertificate TBSCertificate, signatureAlgorithm
 * AlgorithmIdentifier, signatureValue BIT STRING }. {@link JCertificate} gives a JCA
 * X509Certificate for it.
 */
public class Certificate extends FlatCertificate {

	private final TBSCertificate tbsCertificate;
	private final AlgorithmIdentifier signatureAlgorithm;
	private final BITSTRING signature;

	/**
	 * The DER certificate at the start of the source.
	 */
	public Certificate(BSource source) throws ParseException {
		this(Run.create(source));
	}

	/**
	 * Reads the stream to its end (without closing it); DER only.
	 */
	public Certificate(InputStream in) throws ParseException, IOException {
		this(new BSource(in));
	}

	public Certificate(Run run) throws ParseException {
		this(run.next());
	}

	protected Certificate(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 3) {
			throw new ParseException("Bad Certificate");
		}
		this.tbsCertificate = new TBSCertificate(e.get(0).run());
		this.signatureAlgorithm = new AlgorithmIdentifier(e.get(1).run());
		this.signature = e.get(2).toANY(BITSTRING.class);
	}

	/**
	 * The same certificate read from the encoding of a JCA certificate; null for null.
	 */
	public static Certificate forX509(X509Certificate certificate) throws CertificateEncodingException, ParseException {
		if (certificate == null) {
			return null;
		}
		return new Certificate(new BSource(certificate.getEncoded()));
	}

	public TBSCertificate getTBSCertificate() {
		return tbsCertificate;
	}

	@Override
	public Extensions getExtensions() {
		return tbsCertificate.getExtensions();
	}

	@Override
	public Name getIssuer() {
		return tbsCertificate.getIssuer();
	}

	@Override
	public Name getSubject() {
		return tbsCertificate.getSubject();
	}

	@Override
	public Date getNotBefore() {
		return tbsCertificate.getNotBefore().getDate();
	}

	@Override
	public Date getNotAfter() {
		return tbsCertificate.getNotAfter().getDate();
	}

	@Override
	public INTEGER getSerialNumber() {
		return tbsCertificate.getSerialNumber();
	}

	@Override
	public BITSTRING getSignature() {
		return signature;
	}

	@Override
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	protected byte[] getSignedBytes() {
		return tbsCertificate.getEncoded();
	}
}
