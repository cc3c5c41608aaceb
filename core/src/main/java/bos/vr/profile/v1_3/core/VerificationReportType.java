package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * <p>Java-Klasse für VerificationReportType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="VerificationReportType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DocumentList" type="{urn:bos:vr:profile:v1.3:core}DocumentListType" minOccurs="0"/&gt;
 *         &lt;element name="SignatureList" type="{urn:bos:vr:profile:v1.3:core}SignatureListType" minOccurs="0"/&gt;
 *         &lt;element name="CertificateList" type="{urn:bos:vr:profile:v1.3:core}CertificateListType" minOccurs="0"/&gt;
 *         &lt;element name="CertificateValidationList" type="{urn:bos:vr:profile:v1.3:core}CertificateValidationListType" minOccurs="0"/&gt;
 *         &lt;element name="AlgorithmCatalogueExcerpt" type="{urn:bos:vr:profile:v1.3:core}AlgorithmCatalogueType" minOccurs="0"/&gt;
 *         &lt;element name="XKMSValidateResponseList" type="{urn:bos:vr:profile:v1.3:core}XKMSValidateResponseListType" minOccurs="0"/&gt;
 *         &lt;element name="Other" type="{http://docs.oasis-open.org/dss/2004/06/oasis-dss-1.0-core-schema-cd-1.0-errata-08.xsd}AnyType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="creationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationReportType", propOrder = {
    "documentList",
    "signatureList",
    "certificateList",
    "certificateValidationList",
    "algorithmCatalogueExcerpt",
    "xkmsValidateResponseList",
    "other"
})
public class VerificationReportType {

    // Every element here is optional, so a report with all fields null writes an empty element.
    // Order is fixed by propOrder, and a field rename must also be made there.
    @XmlElement(name = "DocumentList")
    protected DocumentListType documentList;
    // Null leaves the signature list out.
    @XmlElement(name = "SignatureList")
    protected SignatureListType signatureList;
    // Objects that signatures point to by id are expected here; their ids must be unique within
    // the report.
    @XmlElement(name = "CertificateList")
    protected CertificateListType certificateList;
    // Null leaves the element out.
    @XmlElement(name = "CertificateValidationList")
    protected CertificateValidationListType certificateValidationList;
    // Null leaves the element out.
    @XmlElement(name = "AlgorithmCatalogueExcerpt")
    protected AlgorithmCatalogueType algorithmCatalogueExcerpt;
    // The getter is spelled getXKMSValidateResponseList. With FIELD access the XML name comes only
    // from this annotation.
    @XmlElement(name = "XKMSValidateResponseList")
    protected XKMSValidateResponseListType xkmsValidateResponseList;
    // Open slot for content from the OASIS DSS AnyType.
    @XmlElement(name = "Other")
    protected AnyType other;
    // An attribute, not an element. Null leaves it out; nothing fills it in automatically.
    @XmlAttribute(name = "creationTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationTime;

    /**
     * Ruft den Wert der documentList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link DocumentListType }
     *     
     */
    public DocumentListType getDocumentList() {
        return documentList;
    }

    /**
     * Legt den Wert der documentList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentListType }
     *     
     */
    public void setDocumentList(DocumentListType value) {
        this.documentList = value;
    }

    /**
     * Ruft den Wert der signatureList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SignatureListType }
     *     
     */
    public SignatureListType getSignatureList() {
        return signatureList;
    }

    /**
     * Legt den Wert der signatureList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureListType }
     *     
     */
    public void setSignatureList(SignatureListType value) {
        this.signatureList = value;
    }

    /**
     * Ruft den Wert der certificateList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CertificateListType }
     *     
     */
    public CertificateListType getCertificateList() {
        return certificateList;
    }

    /**
     * Legt den Wert der certificateList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateListType }
     *     
     */
    public void setCertificateList(CertificateListType value) {
        this.certificateList = value;
    }

    /**
     * Ruft den Wert der certificateValidationList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CertificateValidationListType }
     *     
     */
    public CertificateValidationListType getCertificateValidationList() {
        return certificateValidationList;
    }

    /**
     * Legt den Wert der certificateValidationList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateValidationListType }
     *     
     */
    public void setCertificateValidationList(CertificateValidationListType value) {
        this.certificateValidationList = value;
    }

    /**
     * Ruft den Wert der algorithmCatalogueExcerpt-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmCatalogueType }
     *     
     */
    public AlgorithmCatalogueType getAlgorithmCatalogueExcerpt() {
        return algorithmCatalogueExcerpt;
    }

    /**
     * Legt den Wert der algorithmCatalogueExcerpt-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmCatalogueType }
     *     
     */
    public void setAlgorithmCatalogueExcerpt(AlgorithmCatalogueType value) {
        this.algorithmCatalogueExcerpt = value;
    }

    /**
     * Ruft den Wert der xkmsValidateResponseList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XKMSValidateResponseListType }
     *     
     */
    public XKMSValidateResponseListType getXKMSValidateResponseList() {
        return xkmsValidateResponseList;
    }

    /**
     * Legt den Wert der xkmsValidateResponseList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XKMSValidateResponseListType }
     *     
     */
    public void setXKMSValidateResponseList(XKMSValidateResponseListType value) {
        this.xkmsValidateResponseList = value;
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
     * Ruft den Wert der creationTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreationTime() {
        return creationTime;
    }

    /**
     * Legt den Wert der creationTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreationTime(XMLGregorianCalendar value) {
        this.creationTime = value;
    }

}
