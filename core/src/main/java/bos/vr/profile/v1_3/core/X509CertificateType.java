package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * <p>Java-Klasse für X509CertificateType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="X509CertificateType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CertificateContent" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="CertificateDetails" type="{urn:bos:vr:profile:v1.3:core}CertificateDetailsType"/&gt;
 *         &lt;element name="IssuerSignatureAlgorithmValidity" type="{urn:bos:vr:profile:v1.3:core}SignatureAlgorithmValidityType" minOccurs="0"/&gt;
 *         &lt;element name="Other" type="{http://docs.oasis-open.org/dss/2004/06/oasis-dss-1.0-core-schema-cd-1.0-errata-08.xsd}AnyType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509CertificateType", propOrder = {
    "certificateContent",
    "certificateDetails",
    "issuerSignatureAlgorithmValidity",
    "other"
})
public class X509CertificateType {

    // With no adapter, JAXB writes a byte[] as base64. For example, bytes 0x01, 0x02, 0x03 become
    // "AQID".
    @XmlElement(name = "CertificateContent")
    protected byte[] certificateContent;
    // Required. JAXB does not reject null here unless a validating schema is set.
    @XmlElement(name = "CertificateDetails", required = true)
    protected CertificateDetailsType certificateDetails;
    @XmlElement(name = "IssuerSignatureAlgorithmValidity")
    protected SignatureAlgorithmValidityType issuerSignatureAlgorithmValidity;
    @XmlElement(name = "Other")
    protected AnyType other;
    // The target of the signingCertificate references in SignatureType, so it must be unique in
    // the document. A reference writes whatever id is set at marshalling time.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Ruft den Wert der certificateContent-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCertificateContent() {
        // Returns the stored array itself, not a copy.
        return certificateContent;
    }

    /**
     * Legt den Wert der certificateContent-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCertificateContent(byte[] value) {
        // Stores the caller's array as is.
        this.certificateContent = value;
    }

    /**
     * Ruft den Wert der certificateDetails-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CertificateDetailsType }
     *     
     */
    public CertificateDetailsType getCertificateDetails() {
        return certificateDetails;
    }

    /**
     * Legt den Wert der certificateDetails-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateDetailsType }
     *     
     */
    public void setCertificateDetails(CertificateDetailsType value) {
        this.certificateDetails = value;
    }

    /**
     * Ruft den Wert der issuerSignatureAlgorithmValidity-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SignatureAlgorithmValidityType }
     *     
     */
    public SignatureAlgorithmValidityType getIssuerSignatureAlgorithmValidity() {
        return issuerSignatureAlgorithmValidity;
    }

    /**
     * Legt den Wert der issuerSignatureAlgorithmValidity-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureAlgorithmValidityType }
     *     
     */
    public void setIssuerSignatureAlgorithmValidity(SignatureAlgorithmValidityType value) {
        this.issuerSignatureAlgorithmValidity = value;
    }

    /**
     * Ruft den Wert der other-Eigenschaft ab.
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
     * Legt den Wert der other-Eigenschaft fest.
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
     * Ruft den Wert der id-Eigenschaft ab.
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
     * Legt den Wert der id-Eigenschaft fest.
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
