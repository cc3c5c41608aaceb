package bos.vr.profile.v1_3.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.etsi.uri._01903.v1_3.CommitmentTypeIndicationType;
import org.etsi.uri._01903.v1_3.SignaturePolicyIdentifierType;
import org.etsi.uri._01903.v1_3.SignatureProductionPlaceType;

/**
 * <p>
 * Java class for XAdESSignatureInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="XAdESSignatureInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="SignatureForm" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element ref="{http://uri.etsi.org/01903/v1.3.2#}SignaturePolicyIdentifier" minOccurs="0"/>
 *         <element ref="{http://uri.etsi.org/01903/v1.3.2#}SignatureProductionPlace" minOccurs="0"/>
 *         <element ref="{http://uri.etsi.org/01903/v1.3.2#}CommitmentTypeIndication" minOccurs="0"/>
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
@XmlType(name = "XAdESSignatureInfoType", propOrder = { "signatureForm",
		"signaturePolicyIdentifier", "signatureProductionPlace",
		"commitmentTypeIndication", "isSigningCertificateAttributeValid" })
public class XAdESSignatureInfoType {

	// The URI of the AdES form the signature was found to have. Held as plain text.
	@XmlElement(name = "SignatureForm")
	protected String signatureForm;
	// The three XAdES-typed elements live in the XAdES namespace rather than the package default
	// from package-info, so the namespace must stay explicit here.
	@XmlElement(name = "SignaturePolicyIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
	protected SignaturePolicyIdentifierType signaturePolicyIdentifier;
	@XmlElement(name = "SignatureProductionPlace", namespace = "http://uri.etsi.org/01903/v1.3.2#")
	protected SignatureProductionPlaceType signatureProductionPlace;
	// A single indication, unlike the CAdES info, which holds a list.
	@XmlElement(name = "CommitmentTypeIndication", namespace = "http://uri.etsi.org/01903/v1.3.2#")
	protected CommitmentTypeIndicationType commitmentTypeIndication;
	// Null means the element is omitted, which is distinct from an explicit false.
	@XmlElement(name = "IsSigningCertificateAttributeValid")
	protected Boolean isSigningCertificateAttributeValid;

	/**
	 * Gets the value of the signatureForm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSignatureForm() {
		return signatureForm;
	}

	/**
	 * Sets the value of the signatureForm property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSignatureForm(String value) {
		this.signatureForm = value;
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
	 * Gets the value of the signatureProductionPlace property.
	 * 
	 * @return possible object is {@link SignatureProductionPlaceType }
	 * 
	 */
	public SignatureProductionPlaceType getSignatureProductionPlace() {
		return signatureProductionPlace;
	}

	/**
	 * Sets the value of the signatureProductionPlace property.
	 * 
	 * @param value
	 *            allowed object is {@link SignatureProductionPlaceType }
	 * 
	 */
	public void setSignatureProductionPlace(SignatureProductionPlaceType value) {
		this.signatureProductionPlace = value;
	}

	/**
	 * Gets the value of the commitmentTypeIndication property.
	 * 
	 * @return possible object is {@link CommitmentTypeIndicationType }
	 * 
	 */
	public CommitmentTypeIndicationType getCommitmentTypeIndication() {
		return commitmentTypeIndication;
	}

	/**
	 * Sets the value of the commitmentTypeIndication property.
	 * 
	 * @param value
	 *            allowed object is {@link CommitmentTypeIndicationType }
	 * 
	 */
	public void setCommitmentTypeIndication(CommitmentTypeIndicationType value) {
		this.commitmentTypeIndication = value;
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
