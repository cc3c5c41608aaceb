/* Stand-in for the maker's ASN.1 library (not available): CMS SignedData (RFC 5652). */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SignedData ::= SEQUENCE { version CMSVersion, digestAlgorithms SET OF
 * DigestAlgorithmIdentifier, encapContentInfo EncapsulatedContentInfo, certificates [0]
 * IMPLICIT CertificateSet OPTIONAL, crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 * signerInfos SignerInfos }
 */
public class SignedData extends ANY {

	private final INTEGER version;
	private final List<AlgorithmIdentifier> digestAlgorithms = new ArrayList<AlgorithmIdentifier>();
	private final EncapsulatedContentInfo encapsulatedContentInfo;
	private final CertificateSet certificates;
	private final RevocationInfoChoices crls;
	private final SignerInfos signerInfos;

	public SignedData(Run run) throws ParseException {
		this(run.next());
	}

	protected SignedData(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() < 4) {
			throw new ParseException("Bad SignedData");
		}
		this.version = e.get(0).toANY(INTEGER.class);
		for (TLV d : e.get(1).getElements(TLV.SET)) {
			digestAlgorithms.add(new AlgorithmIdentifier(d.run()));
		}
		this.encapsulatedContentInfo = new EncapsulatedContentInfo(e.get(2));
		CertificateSet certs = null;
		RevocationInfoChoices revocationInfo = null;
		int i = 3;
		for (; i < e.size() - 1; i++) {
			if (e.get(i).isContext(0)) {
				certs = new CertificateSet(e.get(i));
			} else if (e.get(i).isContext(1)) {
				revocationInfo = new RevocationInfoChoices(e.get(i).run(), true);
			}
		}
		this.certificates = certs;
		this.crls = revocationInfo;
		this.signerInfos = new SignerInfos(e.get(e.size() - 1));
	}

	public INTEGER getVersion() {
		return version;
	}

	/**
	 * The revocation information (crls field), or null when absent.
	 */
	public RevocationInfoChoices getCRLs() {
		return crls;
	}

	/**
	 * The certificates, or null when the field is absent.
	 */
	public CertificateSet getCertificates() {
		return certificates;
	}

	public EncapsulatedContentInfo getEncapsulatedContentInfo() {
		return encapsulatedContentInfo;
	}

	public SignerInfos getSignerInfos() {
		return signerInfos;
	}

	public List<SignerInfo> getSignerInfoList() {
		return signerInfos.getSignerInfos();
	}

	/**
	 * True when the content is encapsulated (not detached).
	 */
	public boolean hasEnvelopedContent() {
		return encapsulatedContentInfo.getContent() != null;
	}

	/**
	 * True when the content is encapsulated or linked.
	 */
	public boolean hasAnyContent() {
		return encapsulatedContentInfo.hasContent();
	}

	/**
	 * Links a file as the content of a detached signature (replaces an earlier link).
	 */
	public void linkContent(File content) {
		encapsulatedContentInfo.setLinkedContent(content);
	}
}
