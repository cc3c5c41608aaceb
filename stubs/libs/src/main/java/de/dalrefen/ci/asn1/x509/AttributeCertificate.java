/* Stand-in for the maker's ASN.1 library (not available): an attribute certificate (RFC 5755). */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.Holder;
import org.bouncycastle.asn1.x509.IssuerSerial;

import java.util.Date;
import java.util.List;

/**
 * AttributeCertificate ::= SEQUENCE { acinfo AttributeCertificateInfo, signatureAlgorithm
 * AlgorithmIdentifier, signatureValue BIT STRING }. Issuer and subject are the first directory
 * names of the issuer and of the holder's entityName (an empty name if there is none, e.g. for a
 * holder given by baseCertificateID only).
 */
public class AttributeCertificate extends FlatCertificate {

	private final AttributeCertificateInfo info;
	private final AlgorithmIdentifier signatureAlgorithm;
	private final BITSTRING signature;

	public AttributeCertificate(BSource source) throws ParseException {
		this(Run.create(source));
	}

	public AttributeCertificate(Run run) throws ParseException {
		this(run.next());
	}

	protected AttributeCertificate(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 3) {
			throw new ParseException("Bad AttributeCertificate");
		}
		this.info = new AttributeCertificateInfo(e.get(0));
		this.signatureAlgorithm = new AlgorithmIdentifier(e.get(1).run());
		this.signature = e.get(2).toANY(BITSTRING.class);
	}

	/**
	 * The attribute certificate in a context-tagged field, tagged explicitly or implicitly.
	 */
	public static AttributeCertificate fromTagged(TLV tagged) throws ParseException {
		List<TLV> children = tagged.getChildren();
		if (children.size() == 1 && children.get(0).isUniversal(TLV.SEQUENCE)) {
			return new AttributeCertificate(children.get(0).run());
		}
		byte[] encoding = tagged.getEncoded();
		encoding[0] = 0x30;
		return new AttributeCertificate(TLV.parse(encoding).run());
	}

	public AttributeCertificateInfo getAttributeCertificateInfo() {
		return info;
	}

	/**
	 * True when the holder's baseCertificateID names the certificate's issuer and serial number,
	 * or, without one, when the holder's entityName holds the certificate's subject.
	 */
	public boolean isBase(FlatCertificate certificate) {
		if (certificate == null) {
			return false;
		}
		Holder holder = info.getHolder();
		IssuerSerial base = holder.getBaseCertificateID();
		if (base != null) {
			return base.getSerial().getValue().equals(certificate.getSerialNumber().getValue())
					&& contains(base.getIssuer().getNames(), certificate.getIssuer());
		}
		if (holder.getEntityName() != null) {
			return contains(holder.getEntityName().getNames(), certificate.getSubject());
		}
		return false;
	}

	private static boolean contains(GeneralName[] names, Name name) {
		if (name == null) {
			return false;
		}
		for (GeneralName n : names) {
			if (n.getTagNo() == GeneralName.directoryName && X500Name.getInstance(n.getName()).equals(name.toX500Name())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Extensions getExtensions() {
		return info.getExtensions();
	}

	@Override
	public Name getIssuer() {
		return info.getIssuer();
	}

	@Override
	public Name getSubject() {
		return info.getHolderName();
	}

	@Override
	public Date getNotBefore() {
		return info.getNotBefore().getDate();
	}

	@Override
	public Date getNotAfter() {
		return info.getNotAfter().getDate();
	}

	@Override
	public INTEGER getSerialNumber() {
		return info.getSerialNumber();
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
		return info.getEncoded();
	}
}
