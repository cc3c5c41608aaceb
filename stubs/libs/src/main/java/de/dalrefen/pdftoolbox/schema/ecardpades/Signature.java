/* Stand-in for the maker's PDF toolbox (not available): what was found and checked for one PDF signature. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Signature {
	protected Result result;
	protected String signatureName;
	protected SignatureDictionary signatureDictionary;
	protected PAdESPartType padesPart;
	protected ComplianceLevel complianceLevel;
	protected String byteRange;
	protected Boolean mathCheckValid;
	protected byte[] signatureValue;
	protected XMLGregorianCalendar signingTime;
	protected String signatureAlgorithmIdentifierOID;
	protected byte[] signatureAlgorithmIdentifierParameters;
	protected String encryptAlgorithmOID;
	protected String digestAlgorithmOID;
	protected SignerCertificate signerCertificate;
	protected List<AttributeCertificate> attributeCertificate;
	protected byte[] policy;
	protected Timestamp signatureTimestamp;
	protected Timestamp contentTimestamp;
	protected byte[] revocationInfoChoices;

	public Result getResult() {
		return result;
	}

	public void setResult(Result value) {
		this.result = value;
	}

	/**
	 * Fully qualified name of the signature field.
	 */
	public String getSignatureName() {
		return signatureName;
	}

	public void setSignatureName(String value) {
		this.signatureName = value;
	}

	public SignatureDictionary getSignatureDictionary() {
		return signatureDictionary;
	}

	public void setSignatureDictionary(SignatureDictionary value) {
		this.signatureDictionary = value;
	}

	public PAdESPartType getPAdESPart() {
		return padesPart;
	}

	public void setPAdESPart(PAdESPartType value) {
		this.padesPart = value;
	}

	public ComplianceLevel getComplianceLevel() {
		return complianceLevel;
	}

	public void setComplianceLevel(ComplianceLevel value) {
		this.complianceLevel = value;
	}

	/**
	 * The ByteRange numbers separated by single spaces, e.g. "0 840 960 240"; null without
	 * ByteRange.
	 */
	public String getByteRange() {
		return byteRange;
	}

	public void setByteRange(String value) {
		this.byteRange = value;
	}

	/**
	 * Whether the CMS signature is valid over the bytes of the ByteRange; null when it could not be
	 * checked (no signer certificate, unknown algorithm, unparsable signature).
	 */
	public Boolean isMathCheckValid() {
		return mathCheckValid;
	}

	public void setMathCheckValid(Boolean value) {
		this.mathCheckValid = value;
	}

	/**
	 * The signature value of the SignerInfo.
	 */
	public byte[] getSignatureValue() {
		return signatureValue;
	}

	public void setSignatureValue(byte[] value) {
		this.signatureValue = value;
	}

	public XMLGregorianCalendar getSigningTime() {
		return signingTime;
	}

	public void setSigningTime(XMLGregorianCalendar value) {
		this.signingTime = value;
	}

	public String getSignatureAlgorithmIdentifierOID() {
		return signatureAlgorithmIdentifierOID;
	}

	public void setSignatureAlgorithmIdentifierOID(String value) {
		this.signatureAlgorithmIdentifierOID = value;
	}

	/**
	 * DER encoding of the signature algorithm's parameters, or null.
	 */
	public byte[] getSignatureAlgorithmIdentifierParameters() {
		return signatureAlgorithmIdentifierParameters;
	}

	public void setSignatureAlgorithmIdentifierParameters(byte[] value) {
		this.signatureAlgorithmIdentifierParameters = value;
	}

	public String getEncryptAlgorithmOID() {
		return encryptAlgorithmOID;
	}

	public void setEncryptAlgorithmOID(String value) {
		this.encryptAlgorithmOID = value;
	}

	public String getDigestAlgorithmOID() {
		return digestAlgorithmOID;
	}

	public void setDigestAlgorithmOID(String value) {
		this.digestAlgorithmOID = value;
	}

	public SignerCertificate getSignerCertificate() {
		return signerCertificate;
	}

	public void setSignerCertificate(SignerCertificate value) {
		this.signerCertificate = value;
	}

	/**
	 * Live list, never null.
	 */
	public List<AttributeCertificate> getAttributeCertificate() {
		if (attributeCertificate == null) {
			attributeCertificate = new ArrayList<>();
		}
		return attributeCertificate;
	}

	/**
	 * DER encoding of the SignaturePolicyIdentifier attribute value, or null.
	 */
	public byte[] getPolicy() {
		return policy;
	}

	public void setPolicy(byte[] value) {
		this.policy = value;
	}

	public Timestamp getSignatureTimestamp() {
		return signatureTimestamp;
	}

	public void setSignatureTimestamp(Timestamp value) {
		this.signatureTimestamp = value;
	}

	public Timestamp getContentTimestamp() {
		return contentTimestamp;
	}

	public void setContentTimestamp(Timestamp value) {
		this.contentTimestamp = value;
	}

	/**
	 * DER encoding of a CMS RevocationInfoChoices (SET OF) with the CRLs and OCSP responses of the
	 * signature, or null when it has none.
	 */
	public byte[] getRevocationInfoChoices() {
		return revocationInfoChoices;
	}

	public void setRevocationInfoChoices(byte[] value) {
		this.revocationInfoChoices = value;
	}
}
