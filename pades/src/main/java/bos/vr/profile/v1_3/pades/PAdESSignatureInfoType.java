package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.etsi.uri._01903.v1_3.SignaturePolicyIdentifierType;

/**
 * <p>
 * Java class for PAdESSignatureInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="PAdESSignatureInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="IsWholeDocumentSigned" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="IsPAdESCompliant" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="PAdESPart" type="{urn:bos:vr:profile:v1.3:pades}PAdESPartEnum"/>
 *         <element ref="{http://uri.etsi.org/01903/v1.3.2#}SignaturePolicyIdentifier" minOccurs="0"/>
 *         <element name="SignerLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="SigningReason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="IsSigningCertificateAttributeValid" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PAdESSignatureInfoType", propOrder = { "isWholeDocumentSigned",
		"isPAdESCompliant", "pAdESPart", "signaturePolicyIdentifier",
		"signerLocation", "signingReason",
		"isSigningCertificateAttributeValid" })
public class PAdESSignatureInfoType {

	// The Boolean wrappers let null stand for an omitted element (minOccurs 0), which is distinct
	// from an explicit false.
	@XmlElement(name = "IsWholeDocumentSigned")
	protected Boolean isWholeDocumentSigned;
	@XmlElement(name = "IsPAdESCompliant")
	protected Boolean isPAdESCompliant;
	// This is the only required element. It is held as a String, not a PAdESPartEnum; the schema
	// limits it to that enum's URNs, which PAdESPartEnum.value() gives.
	@XmlElement(name = "PAdESPart", required = true)
	protected String pAdESPart;
	// This element lives in the XAdES namespace rather than the package default from package-info,
	// so the namespace must stay explicit here.
	@XmlElement(name = "SignaturePolicyIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
	protected SignaturePolicyIdentifierType signaturePolicyIdentifier;
	// A null location or reason leaves the element out. An empty string still writes an empty
	// element.
	@XmlElement(name = "SignerLocation")
	protected String signerLocation;
	@XmlElement(name = "SigningReason")
	protected String signingReason;
	// Like the other Boolean fields, null means the element is omitted.
	@XmlElement(name = "IsSigningCertificateAttributeValid")
	protected Boolean isSigningCertificateAttributeValid;

	/**
	 * Gets the value of the isWholeDocumentSigned property.
	 * 
	 */
	public Boolean isIsWholeDocumentSigned() {
		// The getters are named isIs... because the property names already begin with "is" and a
		// Boolean getter adds the prefix again.
		return isWholeDocumentSigned;
	}

	/**
	 * Sets the value of the isWholeDocumentSigned property.
	 * 
	 */
	public void setIsWholeDocumentSigned(Boolean value) {
		this.isWholeDocumentSigned = value;
	}

	/**
	 * Gets the value of the isPAdESCompliant property.
	 * 
	 */
	public Boolean isIsPAdESCompliant() {
		return isPAdESCompliant;
	}

	/**
	 * Sets the value of the isPAdESCompliant property.
	 * 
	 */
	public void setIsPAdESCompliant(Boolean value) {
		this.isPAdESCompliant = value;
	}

	/**
	 * Gets the value of the pAdESPart property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPAdESPart() {
		return pAdESPart;
	}

	/**
	 * Sets the value of the pAdESPart property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPAdESPart(String value) {
		// No check is done here; any text is stored and marshalled as is.
		this.pAdESPart = value;
	}

	/**
	 * Gets the value of the signaturePolicyIdentifier property.
	 * 
	 * @return possible object is {@link SignaturePolicyIdentifierType }
	 * 
	 */
	public SignaturePolicyIdentifierType getSignaturePolicyIdentifier() {
		return signaturePolicyIdentifier;
	}

	/**
	 * Sets the value of the signaturePolicyIdentifier property.
	 * 
	 * @param value
	 *            allowed object is {@link SignaturePolicyIdentifierType }
	 * 
	 */
	public void setSignaturePolicyIdentifier(
			SignaturePolicyIdentifierType value) {
		this.signaturePolicyIdentifier = value;
	}

	/**
	 * Gets the value of the signerLocation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSignerLocation() {
		return signerLocation;
	}

	/**
	 * Sets the value of the signerLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSignerLocation(String value) {
		this.signerLocation = value;
	}

	/**
	 * Gets the value of the signingReason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSigningReason() {
		return signingReason;
	}

	/**
	 * Sets the value of the signingReason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSigningReason(String value) {
		this.signingReason = value;
	}

	/**
	 * Gets the value of the isSigningCertificateAttributeValid property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIsSigningCertificateAttributeValid() {
		return isSigningCertificateAttributeValid;
	}

	/**
	 * Sets the value of the isSigningCertificateAttributeValid property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIsSigningCertificateAttributeValid(Boolean value) {
		this.isSigningCertificateAttributeValid = value;
	}

}
