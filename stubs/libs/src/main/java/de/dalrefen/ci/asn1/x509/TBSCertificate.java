/* Stand-in for the maker's ASN.1 library (not available): the signed part of an X.509 certificate. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.Time;

import java.util.List;

/**
 * TBSCertificate ::= SEQUENCE { version [0] EXPLICIT Version DEFAULT v1, serialNumber INTEGER,
 * signature AlgorithmIdentifier, issuer Name, validity Validity, subject Name,
 * subjectPublicKeyInfo SubjectPublicKeyInfo, issuerUniqueID [1] OPTIONAL,
 * subjectUniqueID [2] OPTIONAL, extensions [3] EXPLICIT Extensions OPTIONAL }
 */
public class TBSCertificate extends ANY {

	private final INTEGER serialNumber;
	private final AlgorithmIdentifier signature;
	private final Name issuer;
	private final Time notBefore;
	private final Time notAfter;
	private final Name subject;
	private final SubjectPublicKeyInfo subjectPublicKeyInfo;
	private final Extensions extensions;

	public TBSCertificate(Run run) throws ParseException {
		this(run.next());
	}

	protected TBSCertificate(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		int i = 0;
		if (!e.isEmpty() && e.get(0).isContext(0)) {
			i++;
		}
		if (e.size() < i + 6) {
			throw new ParseException("Bad TBSCertificate");
		}
		this.serialNumber = e.get(i++).toANY(INTEGER.class);
		this.signature = new AlgorithmIdentifier(e.get(i++).run());
		this.issuer = new Name(e.get(i++).run());
		List<TLV> validity = e.get(i++).getElements(TLV.SEQUENCE);
		if (validity.size() != 2) {
			throw new ParseException("Bad Validity");
		}
		this.notBefore = validity.get(0).toANY(Time.class);
		this.notAfter = validity.get(1).toANY(Time.class);
		this.subject = new Name(e.get(i++).run());
		this.subjectPublicKeyInfo = new SubjectPublicKeyInfo(e.get(i++).run());
		Extensions ext = null;
		for (; i < e.size(); i++) {
			if (e.get(i).isContext(3)) {
				ext = new Extensions(e.get(i).getExplicit().run());
			}
		}
		this.extensions = ext;
	}

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return subjectPublicKeyInfo;
	}

	INTEGER getSerialNumber() {
		return serialNumber;
	}

	AlgorithmIdentifier getSignature() {
		return signature;
	}

	Name getIssuer() {
		return issuer;
	}

	Name getSubject() {
		return subject;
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
