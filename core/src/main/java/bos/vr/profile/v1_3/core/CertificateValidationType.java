package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * The result of checking one certificate. Fields are bound directly, so the getters and setters
 * are bypassed during marshalling, and propOrder sets the output order. Every child element is
 * optional; only the id attribute is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationType", propOrder = {
    "certificate",
    "cumulated",
    "verificationTime",
    "validityInterval",
    "purposeState",
    "revocationState",
    "revocationReason",
    "issuerTrust",
    "signature",
    "certificateLevel",
    "xkmsValidateResult",
    "other"
})
public class CertificateValidationType {

    // This IDREF writes the certificate as its id, not as a nested element, so the referenced
    // certificate must be marshalled elsewhere in the same document.
    @XmlElement(name = "Certificate", type = Object.class)
    @XmlIDREF
    protected X509CertificateType certificate;
    // The overall result, stored next to the individual checks below. Nothing in this class
    // derives it from them, so whoever sets them must keep the values consistent.
    @XmlElement(name = "Cumulated")
    protected VerificationResult cumulated;
    // The time the check refers to, written in the xsd:dateTime form. A null value leaves the
    // element out.
    @XmlElement(name = "VerificationTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar verificationTime;
    // Each of these check results is an independent optional element. Null omits it and says
    // nothing about whether the check passed.
    @XmlElement(name = "ValidityInterval")
    protected VerificationResult validityInterval;
    @XmlElement(name = "PurposeState")
    protected VerificationResult purposeState;
    @XmlElement(name = "RevocationState")
    protected VerificationResult revocationState;
    // Unlike the elements around it, this one belongs to a separate namespace. Changing the
    // namespace string stops existing documents from being read into this field.
    @XmlElement(name = "RevocationReason", namespace = "http://uri.peppol.eu/xkmsExt/v2#")
    protected String revocationReason;
    @XmlElement(name = "IssuerTrust")
    protected VerificationResult issuerTrust;
    @XmlElement(name = "Signature")
    protected VerificationResult signature;
    // Written as one of the CertificateLevelType URNs, never as the constant name.
    @XmlElement(name = "CertificateLevel")
    protected CertificateLevelType certificateLevel;
    // Another IDREF, written as the id of the referenced result. The accessors spell XKMS in upper
    // case while the field is lower case, which is harmless because binding goes through the
    // field.
    @XmlElement(name = "XKMSValidateResult", type = Object.class)
    @XmlIDREF
    protected XKMSValidateResultType xkmsValidateResult;
    // An optional extension element, passed through as AnyType.
    @XmlElement(name = "Other")
    protected AnyType other;
    // The XML ID that AttributeCertificateType references. It must be unique within a document,
    // and whitespace is collapsed on unmarshal, so "  a   b " is read as "a b".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Returns the value of the certificate property.
     * 
     * @return
     *     possible object is
     *     {@link X509CertificateType }
     *     
     */
    public X509CertificateType getCertificate() {
        return certificate;
    }

    /**
     * Sets the value of the certificate property.
     * 
     * @param value
     *     allowed object is
     *     {@link X509CertificateType }
     *     
     */
    public void setCertificate(X509CertificateType value) {
        this.certificate = value;
    }

    /**
     * Returns the value of the cumulated property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getCumulated() {
        return cumulated;
    }

    /**
     * Sets the value of the cumulated property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setCumulated(VerificationResult value) {
        this.cumulated = value;
    }

    /**
     * Returns the value of the verificationTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getVerificationTime() {
        return verificationTime;
    }

    /**
     * Sets the value of the verificationTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setVerificationTime(XMLGregorianCalendar value) {
        this.verificationTime = value;
    }

    /**
     * Returns the value of the validityInterval property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getValidityInterval() {
        return validityInterval;
    }

    /**
     * Sets the value of the validityInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setValidityInterval(VerificationResult value) {
        this.validityInterval = value;
    }

    /**
     * Returns the value of the purposeState property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getPurposeState() {
        return purposeState;
    }

    /**
     * Sets the value of the purposeState property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setPurposeState(VerificationResult value) {
        this.purposeState = value;
    }

    /**
     * Returns the value of the revocationState property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getRevocationState() {
        return revocationState;
    }

    /**
     * Sets the value of the revocationState property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setRevocationState(VerificationResult value) {
        this.revocationState = value;
    }

    /**
     * Returns the value of the revocationReason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRevocationReason() {
        return revocationReason;
    }

    /**
     * Sets the value of the revocationReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRevocationReason(String value) {
        this.revocationReason = value;
    }

    /**
     * Returns the value of the issuerTrust property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getIssuerTrust() {
        return issuerTrust;
    }

    /**
     * Sets the value of the issuerTrust property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setIssuerTrust(VerificationResult value) {
        this.issuerTrust = value;
    }

    /**
     * Returns the value of the signature property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setSignature(VerificationResult value) {
        this.signature = value;
    }

    /**
     * Returns the value of the certificateLevel property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateLevelType }
     *     
     */
    public CertificateLevelType getCertificateLevel() {
        return certificateLevel;
    }

    /**
     * Sets the value of the certificateLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateLevelType }
     *     
     */
    public void setCertificateLevel(CertificateLevelType value) {
        this.certificateLevel = value;
    }

    /**
     * Returns the value of the xkmsValidateResult property.
     * 
     * @return
     *     possible object is
     *     {@link XKMSValidateResultType }
     *     
     */
    public XKMSValidateResultType getXKMSValidateResult() {
        return xkmsValidateResult;
    }

    /**
     * Sets the value of the xkmsValidateResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link XKMSValidateResultType }
     *     
     */
    public void setXKMSValidateResult(XKMSValidateResultType value) {
        this.xkmsValidateResult = value;
    }

    /**
     * Returns the value of the other property.
     * 
     * @return
     *     possible object is
     *     {@link AnyType }
     *     
     */
    public AnyType getOther() {
        return other;
    }

    /**
     * Sets the value of the other property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnyType }
     *     
     */
    public void setOther(AnyType value) {
        this.other = value;
    }

    /**
     * Returns the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
