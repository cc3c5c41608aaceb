package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * Links an attribute certificate to its checks by reference. Only the base integrity result is
 * held inline.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateType", propOrder = {
    "attributeCertificate",
    "attributeCertificateBaseIntegrity",
    "attributeCertificateValidation",
    "attributeCertificateReValidation"
})
public class AttributeCertificateType {

    // This IDREF is written as the id of the referenced certificate rather than as a nested copy,
    // so that certificate must be marshalled elsewhere in the same document. The element is
    // required, yet nothing here stops the field from being null.
    @XmlElement(name = "AttributeCertificate", required = true, type = Object.class)
    @XmlIDREF
    protected X509CertificateType attributeCertificate;
    @XmlElement(name = "AttributeCertificateBaseIntegrity")
    protected VerificationResult attributeCertificateBaseIntegrity;
    // Also an IDREF, pointing to a CertificateValidationType by its id attribute. The target must
    // appear in the same document.
    @XmlElement(name = "AttributeCertificateValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType attributeCertificateValidation;
    // Kept apart from the first validation so that both results can be reported. Like that field,
    // it is optional and may point to a different validation.
    @XmlElement(name = "AttributeCertificateReValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType attributeCertificateReValidation;

    /**
     * Returns the value of the attributeCertificate property.
     * 
     * @return
     *     possible object is
     *     {@link X509CertificateType }
     *     
     */
    public X509CertificateType getAttributeCertificate() {
        return attributeCertificate;
    }

    /**
     * Sets the value of the attributeCertificate property.
     * 
     * @param value
     *     allowed object is
     *     {@link X509CertificateType }
     *     
     */
    public void setAttributeCertificate(X509CertificateType value) {
        this.attributeCertificate = value;
    }

    /**
     * Returns the value of the attributeCertificateBaseIntegrity property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getAttributeCertificateBaseIntegrity() {
        return attributeCertificateBaseIntegrity;
    }

    /**
     * Sets the value of the attributeCertificateBaseIntegrity property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setAttributeCertificateBaseIntegrity(VerificationResult value) {
        this.attributeCertificateBaseIntegrity = value;
    }

    /**
     * Returns the value of the attributeCertificateValidation property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateValidationType }
     *     
     */
    public CertificateValidationType getAttributeCertificateValidation() {
        return attributeCertificateValidation;
    }

    /**
     * Sets the value of the attributeCertificateValidation property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateValidationType }
     *     
     */
    public void setAttributeCertificateValidation(CertificateValidationType value) {
        this.attributeCertificateValidation = value;
    }

    /**
     * Returns the value of the attributeCertificateReValidation property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateValidationType }
     *     
     */
    public CertificateValidationType getAttributeCertificateReValidation() {
        return attributeCertificateReValidation;
    }

    /**
     * Sets the value of the attributeCertificateReValidation property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateValidationType }
     *     
     */
    public void setAttributeCertificateReValidation(CertificateValidationType value) {
        this.attributeCertificateReValidation = value;
    }

}
