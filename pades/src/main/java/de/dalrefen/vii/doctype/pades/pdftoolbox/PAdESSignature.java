/*
 * Holds the verification findings for one PDF signature. PAdESSignatureFactory.create fills it
 * through the package-private setters, and callers then read it through the public getters. Most
 * findings are SignalReason values computed once by the factory. Getters such as getPAdESPart,
 * getSignatureName, getSigningTime, getSignature and the timestamp methods read straight from the
 * wrapped Signature delegate. Those pass-through getters need setDelegate to have run first,
 * because they dereference the delegate without a null check.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.tsp.TimeStampToken;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.pdftoolbox.schema.ecardpades.ComplianceLevel;
import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.pdftoolbox.schema.ecardpades.Signature;
import de.dalrefen.pdftoolbox.schema.ecardpades.SignatureDictionary;
import de.dalrefen.pdftoolbox.schema.ecardpades.Timestamp;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.CertificateOwnerTypes;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.pades.PAdESSignatureEntry;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class PAdESSignature {
	/**
	 * The SignalReason fields stay null until their setters run, and several factory methods
	 * return null on purpose, so a null from a getter means no finding for that aspect.
	 */
	private SignalReason wholeDocSignedReason;

	private SignalReason wholeRevisionSignedReason;
	private Signature delegate;
	private SignatureAlgorithm signatureAlgorithm;
	private SignalReason integrityReason;
	private Certificate certificate;
	/**
	 * Created lazily by addAttributeCertificate, so it stays null until the first attribute
	 * certificate is added; getAttrCerts relies on that null to return an empty list.
	 */
	private List<AttributeCertificate> attributeCertificate;
	private TimeStampToken signatureTst;
	private TimeStampToken contentTst;
	private SignaturePolicyId signaturePolicy;
	private SignalReason certHashIntegrityReason;
	private SignalReason parsingError;
	private SignalReason standardCompliance;
	private SignalReason padesStandardCompliance;

	public SignalReason isWholeDocumentSigned() {
		return wholeDocSignedReason;
	}

	public SignalReason isWholeRevisionSigned() {
		return wholeRevisionSignedReason;
	}

	/**
	 * Maps the tool's level to AdESComplianceLevel by constant name, so every ComplianceLevel name
	 * the tool can report must also exist in AdESComplianceLevel; a missing level becomes NONE.
	 */
	public AdESComplianceLevel getComplianceLevel() {
		ComplianceLevel complianceLevel = delegate.getComplianceLevel();
		return complianceLevel == null ? AdESComplianceLevel.NONE
				: AdESComplianceLevel.valueOf(complianceLevel.name());
	}

	public PAdESPartType getPAdESPart() {
		return delegate.getPAdESPart();
	}

	/**
	 * A null part yields false, because the constant is the receiver of equals.
	 */
	public boolean isPAdESPart3() {
		return PAdESPartType.ENHANCED.equals(getPAdESPart());
	}

	public String getSignatureName() {
		return delegate.getSignatureName();
	}

	public SignatureDictionary getSignatureDictionary() {
		return delegate.getSignatureDictionary();
	}

	public SignatureAlgorithm getSignatureAlgorithm() throws PAdESVerifyException {
		return signatureAlgorithm;
	}

	/**
	 * Converts the XML calendar to a Date through GregorianCalendar, and returns null when the
	 * signature carries no signing time.
	 */
	public Date getSigningTime() {
		XMLGregorianCalendar signingTime = delegate.getSigningTime();
		if (signingTime != null)
			return signingTime.toGregorianCalendar().getTime();
		return null;
	}

	public SignalReason getIntegrity() {
		return integrityReason;
	}

	/**
	 * Builds a new SIGNER entry on each call, tied to the caller's signature entry, and returns
	 * null when no signer certificate was parsed.
	 */
	public VIICertEntry getAuthor(PAdESSignatureEntry sigEntry) {
		if (certificate == null)
			return null;
		return new VIICertEntry(sigEntry, CertificateOwnerTypes.SIGNER, certificate);
	}

	/**
	 * Wraps each stored attribute certificate in a fresh entry, in insertion order, and returns an
	 * immutable empty list when none were added.
	 */
	public List<VIIAttributeCertEntry> getAttrCerts(PAdESSignatureEntry sigEntry) {
		if (attributeCertificate == null) {
			return Collections.emptyList();
		}
		List<VIIAttributeCertEntry> attrCertList = new ArrayList<>();
		for (AttributeCertificate attCert : attributeCertificate) {
			attrCertList.add(new VIIAttributeCertEntry(sigEntry, attCert));
		}
		return attrCertList;
	}

	public boolean hasSignaturePolicy() {
		return getSignaturePolicy() != null;
	}

	public SignaturePolicyId getSignaturePolicy() {
		return signaturePolicy;
	}

	public SignalReason getCertHashIntegrity() {
		return certHashIntegrityReason;
	}

	public boolean hasParsingError() {
		return getParsingError() != null;
	}

	public SignalReason getParsingError() {
		return parsingError;
	}

	public SignalReason getStandardCompliance() {
		return standardCompliance;
	}

	public SignalReason getPAdESStandardCompliance() {
		return padesStandardCompliance;
	}

	/* Internal Setter */

	void setWholeDocSignedReason(SignalReason wholeDocSignedReason) {
		this.wholeDocSignedReason = wholeDocSignedReason;
	}

	void setWholeRevisionSignedReason(SignalReason wholeRevisionSignedReason) {
		this.wholeRevisionSignedReason = wholeRevisionSignedReason;
	}

	void setDelegate(Signature delegate) {
		this.delegate = delegate;
	}

	void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	void setIntegrityReason(SignalReason integrityReason) {
		this.integrityReason = integrityReason;
	}

	void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * Synchronized so that concurrent adds cannot both create the list or lose an element.
	 */
	synchronized void addAttributeCertificate(AttributeCertificate attributeCertificate) {
		if (this.attributeCertificate == null) {
			this.attributeCertificate = new ArrayList<>();
		}
		this.attributeCertificate.add(attributeCertificate);
	}

	void setSignaturePolicy(SignaturePolicyId signaturePolicy) {
		this.signaturePolicy = signaturePolicy;
	}

	void setCertHashIntegrityReason(SignalReason certHashIntegrityReason) {
		this.certHashIntegrityReason = certHashIntegrityReason;
	}

	void setParsingError(SignalReason parsingError) {
		this.parsingError = parsingError;
	}

	void setStandardCompliance(SignalReason standardCompliance) {
		this.standardCompliance = standardCompliance;
	}

	void setPadesStandardCompliance(SignalReason padesStandardCompliance) {
		this.padesStandardCompliance = padesStandardCompliance;
	}

	/* Pass through methods to the delegate */

	public Timestamp getSignatureTimestamp() {
		return delegate.getSignatureTimestamp();
	}

	public Timestamp getContentTimestamp() {

		return delegate.getContentTimestamp();
	}

	public Signature getSignatureDelegate() {
		return delegate;
	}

	/**
	 * Hex-decodes the value of the first dictionary entry whose key equals Contents, ignoring
	 * case. Returns null when there is no dictionary or no such entry.
	 */
	public byte[] getSignature() {
		SignatureDictionary signatureDictionary = delegate.getSignatureDictionary();
		if (signatureDictionary != null) {
			for (SignatureDictionary.Entry entry : signatureDictionary.getEntry()) {
				if ("Contents".equalsIgnoreCase(entry.getKey())) {
					return Hex.parseHexString(entry.getValue());
				}
			}
		}
		return null;
	}

	public byte[] getRevocationInfoChoices() {
		return this.delegate.getRevocationInfoChoices();
	}
}
