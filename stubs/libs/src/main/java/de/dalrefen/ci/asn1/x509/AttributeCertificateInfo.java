/* Stand-in for the maker's ASN.1 library (not available): the signed part of an attribute certificate (RFC 5755), holder and issuer decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AttCertIssuer;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Holder;
import org.bouncycastle.asn1.x509.V2Form;

import java.util.ArrayList;
import java.util.List;

/**
 * AttributeCertificateInfo ::= SEQUENCE { version AttCertVersion DEFAULT v1, holder Holder,
 * issuer AttCertIssuer, signature AlgorithmIdentifier, serialNumber CertificateSerialNumber,
 * attrCertValidityPeriod AttCertValidityPeriod, attributes SEQUENCE OF Attribute,
 * issuerUniqueID UniqueIdentifier OPTIONAL, extensions Extensions OPTIONAL }
 */
public class AttributeCertificateInfo extends ANY {

	private transient Holder holder;
	private final Name issuer;
	private final Name holderName;
	private final AlgorithmIdentifier signature;
	private final INTEGER serialNumber;
	private final Time notBefore;
	private final Time notAfter;
	private final List<Attribute> attributes = new ArrayList<Attribute>();
	private final Extensions extensions;

	public AttributeCertificateInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected AttributeCertificateInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		int i = 0;
		if (!e.isEmpty() && e.get(0).isUniversal(TLV.INTEGER)) {
			i++;
		}
		if (e.size() < i + 6) {
			throw new ParseException("Bad AttributeCertificateInfo");
		}
		try {
			this.holder = Holder.getInstance(e.get(i++).toASN1());
			this.holderName = firstDirectoryName(holder.getEntityName());
			ASN1Encodable issuerChoice = AttCertIssuer.getInstance(e.get(i++).toASN1()).getIssuer();
			this.issuer = firstDirectoryName(issuerChoice instanceof V2Form ? ((V2Form) issuerChoice).getIssuerName()
					: GeneralNames.getInstance(issuerChoice));
		} catch (IllegalArgumentException ex) {
			throw new ParseException("Bad holder or issuer: " + ex.getMessage(), ex);
		}
		this.signature = new AlgorithmIdentifier(e.get(i++).run());
		this.serialNumber = e.get(i++).toANY(INTEGER.class);
		List<TLV> validity = e.get(i++).getElements(TLV.SEQUENCE);
		if (validity.size() != 2) {
			throw new ParseException("Bad AttCertValidityPeriod");
		}
		this.notBefore = validity.get(0).toANY(Time.class);
		this.notAfter = validity.get(1).toANY(Time.class);
		for (TLV a : e.get(i++).getElements(TLV.SEQUENCE)) {
			attributes.add(new Attribute(a.run()));
		}
		Extensions ext = null;
		for (; i < e.size(); i++) {
			if (e.get(i).isUniversal(TLV.SEQUENCE)) {
				ext = new Extensions(e.get(i).run());
			}
		}
		this.extensions = ext;
	}

	/**
	 * The first directory name, or an empty name when there is none.
	 */
	static Name firstDirectoryName(GeneralNames names) throws ParseException {
		if (names != null) {
			for (GeneralName name : names.getNames()) {
				if (name.getTagNo() == GeneralName.directoryName) {
					return Name.of(X500Name.getInstance(name.getName()));
				}
			}
		}
		return Name.of(new X500Name(new org.bouncycastle.asn1.x500.RDN[0]));
	}

	/**
	 * The first attribute of this type, or null.
	 */
	public Attribute getAttribute(OBJECTIDENTIFIER type) {
		for (Attribute a : attributes) {
			if (a.getType().equals(type)) {
				return a;
			}
		}
		return null;
	}

	Holder getHolder() {
		return holder;
	}

	Name getIssuer() {
		return issuer;
	}

	Name getHolderName() {
		return holderName;
	}

	AlgorithmIdentifier getSignature() {
		return signature;
	}

	INTEGER getSerialNumber() {
		return serialNumber;
	}

	Time getNotBefore() {
		return notBefore;
	}

	Time getNotAfter() {
		return notAfter;
	}

	Extensions getExtensions() {
		return extensions;
	}
}
