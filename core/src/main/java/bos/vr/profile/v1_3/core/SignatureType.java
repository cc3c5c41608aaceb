package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * <p>Java-Klasse für SignatureType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="SignatureType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Cumulated" type="{urn:bos:vr:profile:v1.3:core}VerificationResult" minOccurs="0"/&gt;
 *         &lt;element name="SigningTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="SignatureValue" type="{http://www.w3.org/2001/XMLSchema}hexBinary" minOccurs="0"/&gt;
 *         &lt;element name="ContentTimestamp" type="{urn:bos:vr:profile:v1.3:core}TimestampType" minOccurs="0"/&gt;
 *         &lt;element name="SignatureTimestamp" type="{urn:bos:vr:profile:v1.3:core}TimestampType" minOccurs="0"/&gt;
 *         &lt;element name="SigningCertificate" type="{urn:bos:vr:profile:v1.3:core}X509CertificateType" minOccurs="0"/&gt;
 *         &lt;element name="SigningCertificateValidation" type="{urn:bos:vr:profile:v1.3:core}CertificateValidationType" minOccurs="0"/&gt;
 *         &lt;element name="SigningCertificateReValidation" type="{urn:bos:vr:profile:v1.3:core}CertificateValidationType" minOccurs="0"/&gt;
 *         &lt;element name="AttributeCertificates" type="{urn:bos:vr:profile:v1.3:core}AttributeCertificateType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="SignatureAlgorithmIdentifier" type="{urn:bos:vr:profile:v1.3:core}AlgorithmIdentifierType" minOccurs="0"/&gt;
 *         &lt;element name="SignatureAlgorithmValidity" type="{urn:bos:vr:profile:v1.3:core}SignatureAlgorithmValidityType" minOccurs="0"/&gt;
 *         &lt;element name="Integrity" type="{urn:bos:vr:profile:v1.3:core}VerificationResult"/&gt;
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
@XmlType(name = "SignatureType", propOrder = {
    "cumulated",
    "signingTime",
    "signatureValue",
    "contentTimestamp",
    "signatureTimestamp",
    "signingCertificate",
    "signingCertificateValidation",
    "signingCertificateReValidation",
    "attributeCertificates",
    "signatureAlgorithmIdentifier",
    "signatureAlgorithmValidity",
    "integrity",
    "other"
})
@XmlSeeAlso({
    // Registers the subclass with any JAXB context built from this class, so a TimestampType held
    // where a SignatureType is declared can be written and read back with its own type.
    TimestampType.class
})
public class SignatureType {

    // JAXB reads and writes these fields directly because access is FIELD, so getter names do not
    // affect the XML. Element order is fixed by propOrder; a renamed field must also be renamed
    // there, or building the context fails.
    @XmlElement(name = "Cumulated")
    protected VerificationResult cumulated;
    // Null leaves the element out; every optional element in this class works the same way.
    @XmlElement(name = "SigningTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signingTime;
    // The adapter turns the bytes into hex text, which is why the element type is String. For
    // example, bytes 0x0A, 0xFF are written as "0AFF".
    @XmlElement(name = "SignatureValue", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] signatureValue;
    // TimestampType extends this class, so a timestamp carries the full set of signature fields
    // plus its own.
    @XmlElement(name = "ContentTimestamp")
    protected TimestampType contentTimestamp;
    @XmlElement(name = "SignatureTimestamp")
    protected TimestampType signatureTimestamp;
    // Written as the id of an X509CertificateType, not as its content. The referenced object must
    // have its id set and must appear elsewhere in the same document so the reference can be
    // resolved on reading.
    @XmlElement(name = "SigningCertificate", type = Object.class)
    @XmlIDREF
    protected X509CertificateType signingCertificate;
    // Also a reference by id, here to a CertificateValidationType held elsewhere in the document.
    @XmlElement(name = "SigningCertificateValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType signingCertificateValidation;
    // A separate reference from the one above; both may point to the same validation id.
    @XmlElement(name = "SigningCertificateReValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType signingCertificateReValidation;
    // Stays null until the getter first creates it. An empty list writes no elements.
    @XmlElement(name = "AttributeCertificates")
    protected List<AttributeCertificateType> attributeCertificates;
    @XmlElement(name = "SignatureAlgorithmIdentifier")
    protected AlgorithmIdentifierType signatureAlgorithmIdentifier;
    @XmlElement(name = "SignatureAlgorithmValidity")
    protected SignatureAlgorithmValidityType signatureAlgorithmValidity;
    // The only required element. JAXB marks it in the schema but does not reject a null value
    // unless a validating schema is set on the marshaller.
    @XmlElement(name = "Integrity", required = true)
    protected VerificationResult integrity;
    // Open slot for content from the OASIS DSS AnyType.
    @XmlElement(name = "Other")
    protected AnyType other;
    // Must be unique among the ids in one document, because the id-reference fields resolve
    // against it. On reading, the adapter trims and collapses whitespace, so "  s 1 " becomes "s
    // 1".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Ruft den Wert der cumulated-Eigenschaft ab.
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
     * Legt den Wert der cumulated-Eigenschaft fest.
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
     * Ruft den Wert der signingTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSigningTime() {
        return signingTime;
    }

    /**
     * Legt den Wert der signingTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSigningTime(XMLGregorianCalendar value) {
        this.signingTime = value;
    }

    /**
     * Ruft den Wert der signatureValue-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getSignatureValue() {
        // Returns the stored array itself; changes made through it show up in this object.
        return signatureValue;
    }

    /**
     * Legt den Wert der signatureValue-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setSignatureValue(byte[] value) {
        // Stores the caller's array as is, with no copy.
        this.signatureValue = value;
    }

    /**
     * Ruft den Wert der contentTimestamp-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TimestampType }
     *     
     */
    public TimestampType getContentTimestamp() {
        return contentTimestamp;
    }

    /**
     * Legt den Wert der contentTimestamp-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TimestampType }
     *     
     */
    public void setContentTimestamp(TimestampType value) {
        this.contentTimestamp = value;
    }

    /**
     * Ruft den Wert der signatureTimestamp-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TimestampType }
     *     
     */
    public TimestampType getSignatureTimestamp() {
        return signatureTimestamp;
    }

    /**
     * Legt den Wert der signatureTimestamp-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TimestampType }
     *     
     */
    public void setSignatureTimestamp(TimestampType value) {
        this.signatureTimestamp = value;
    }

    /**
     * Ruft den Wert der signingCertificate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link X509CertificateType }
     *     
     */
    public X509CertificateType getSigningCertificate() {
        return signingCertificate;
    }

    /**
     * Legt den Wert der signingCertificate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link X509CertificateType }
     *     
     */
    public void setSigningCertificate(X509CertificateType value) {
        this.signingCertificate = value;
    }

    /**
     * Ruft den Wert der signingCertificateValidation-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CertificateValidationType }
     *     
     */
    public CertificateValidationType getSigningCertificateValidation() {
        return signingCertificateValidation;
    }

    /**
     * Legt den Wert der signingCertificateValidation-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateValidationType }
     *     
     */
    public void setSigningCertificateValidation(CertificateValidationType value) {
        this.signingCertificateValidation = value;
    }

    /**
     * Ruft den Wert der signingCertificateReValidation-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CertificateValidationType }
     *     
     */
    public CertificateValidationType getSigningCertificateReValidation() {
        return signingCertificateReValidation;
    }

    /**
     * Legt den Wert der signingCertificateReValidation-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateValidationType }
     *     
     */
    public void setSigningCertificateReValidation(CertificateValidationType value) {
        this.signingCertificateReValidation = value;
    }

    /**
     * Gets the value of the attributeCertificates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributeCertificates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributeCertificates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeCertificateType }
     * 
     * 
     */
    public List<AttributeCertificateType> getAttributeCertificates() {
        // Created on first access, so this never returns null. Callers edit the returned list
        // directly.
        if (attributeCertificates == null) {
            attributeCertificates = new ArrayList<AttributeCertificateType>();
        }
        return this.attributeCertificates;
    }

    /**
     * Ruft den Wert der signatureAlgorithmIdentifier-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public AlgorithmIdentifierType getSignatureAlgorithmIdentifier() {
        return signatureAlgorithmIdentifier;
    }

    /**
     * Legt den Wert der signatureAlgorithmIdentifier-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public void setSignatureAlgorithmIdentifier(AlgorithmIdentifierType value) {
        this.signatureAlgorithmIdentifier = value;
    }

    /**
     * Ruft den Wert der signatureAlgorithmValidity-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SignatureAlgorithmValidityType }
     *     
     */
    public SignatureAlgorithmValidityType getSignatureAlgorithmValidity() {
        return signatureAlgorithmValidity;
    }

    /**
     * Legt den Wert der signatureAlgorithmValidity-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureAlgorithmValidityType }
     *     
     */
    public void setSignatureAlgorithmValidity(SignatureAlgorithmValidityType value) {
        this.signatureAlgorithmValidity = value;
    }

    /**
     * Ruft den Wert der integrity-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getIntegrity() {
        return integrity;
    }

    /**
     * Legt den Wert der integrity-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setIntegrity(VerificationResult value) {
        this.integrity = value;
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
